// Stand-in for the GRAS challan portal's server and the SMS gateway the app calls: one HTTPS
// server on 127.0.0.1:443 answering every host name the app uses (the test JVM maps them to
// 127.0.0.1 with -Djdk.net.hosts.file and trusts the server's certificate through
// javax.net.ssl.trustStore; see pom.xml). This class routes the paths and is the Java API that
// tests and the start command use: start/stop, reset, users, payment, app version, SMS log.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Security;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /**
     * The running server, kept in the system properties: Robolectric loads this class once per
     * sandbox, and a JVM has one port 443, so a start from another class loader stops it.
     */
    private static final String RUNNING = "standin.server.running";
    private static final String SMS_HOST = "msdgweb.mgov.gov.in";

    private static HttpsServer server;
    private static volatile MasterData data;
    private static volatile SmsGateway sms;
    private static volatile Accounts accounts;
    private static volatile Challans challans;
    private static volatile Pages pages;

    static {
        reset();
    }

    private StandInServer() {
    }

    /** Starts the server if this class loader's one is not the one running. */
    public static synchronized void start() {
        if (server != null && System.getProperties().get(RUNNING) == server) return;
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof HttpServer) ((HttpServer) other).stop(0);
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")),
                    Integer.getInteger("standin.port", 443)), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.getProperties().put(RUNNING, s);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        System.getProperties().remove(RUNNING, server);
        server = null;
    }

    /** Forgets users, challans and messages, and sets the app version back to 1 / "1.0". */
    public static synchronized void reset() {
        data = new MasterData();
        sms = new SmsGateway();
        accounts = new Accounts(data, sms);
        challans = new Challans(data);
        pages = new Pages(data, challans);
    }

    /** The bank confirms the payment of a challan; false for an unknown GRN. */
    public static boolean markPaid(String grn) {
        return challans.markPaid(grn);
    }

    /** Dates a challan the given number of days earlier (its age decides IS_EXPIRED); false for an unknown GRN. */
    public static boolean age(String grn, int days) {
        return challans.age(grn, days);
    }

    /** The version app_config.php reports. */
    public static synchronized void setAppVersion(int versionCode, String versionName) {
        pages.versionCode = versionCode;
        pages.versionName = versionName;
    }

    /** Registers a user as the registration page would (profile fields can be set on the result). */
    public static Accounts.User addUser(String userName, String password, String mobileNo) {
        return accounts.add(userName, password, mobileNo);
    }

    /** Maps a user to an office, which makes him an office user (chkOfficeMapping answers "Y"). */
    public static void mapOffice(String userName, String officeCode) {
        accounts.user(userName).officeCode = officeCode;
    }

    public static Accounts.User user(String userName) {
        return accounts.user(userName);
    }

    /** The key the app sends for a user name and password. */
    public static String passwordKey(String userName, String password) {
        return Accounts.key(userName, password);
    }

    public static Challans.Challan challan(String grn) {
        return challans.challan(grn);
    }

    public static List<Challans.Challan> challans() {
        return challans.all();
    }

    /** The messages the SMS gateway accepted, oldest first. */
    public static List<SmsGateway.Message> smsLog() {
        return sms.log();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.storepass", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/test-tls/server.p12"))) {
            keys.load(in, password);
        }
        // Robolectric installs Conscrypt as the first provider; the JDK's own TLS engine then
        // fails in this JVM, so the server takes Conscrypt's with the JDK's key manager.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext context = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Call c = new Call(exchange);
            route(c);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = String.valueOf(e).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static void route(Call c) throws IOException {
        String p = c.path;
        if (c.host.equalsIgnoreCase(SMS_HOST)) {
            if (p.equals("/esms/sendsmsrequestDLT")) sms.send(c);
            else c.send(404, "text/plain", new byte[0]);
            return;
        }
        if (p.endsWith("/echallan/mobileapp/igr/igr_payment_without_registration_mobile_BE.php")) {
            data.igr(c);
            return;
        }
        if (p.startsWith("/echallan/Common/GR_Circular_of_VTO/")) {
            pages.circular(c, p.substring(p.lastIndexOf('/') + 1));
            return;
        }
        switch (p) {
            case "/echallan/mobileapp/frmgetDropdownDataMobile.php" -> data.dropdown(c);
            case "/echallan/mobileapp/models/frmMobileLoginBE.php" -> accounts.login(c);
            case "/echallan/mobileapp/models/mobileUserRegistrationBE.php" -> {
                if (c.get("action_code").equals("registerUser")) accounts.register(c);
                else c.text("");
            }
            case "/echallan/mobileapp/models/frmMobileChangePasswordBE.php" -> accounts.changePassword(c);
            case "/echallan/mobileapp/models/mobileForgetPasswordBE.php" -> accounts.forgotPassword(c);
            case "/echallan/mobileapp/models/mobileUpdateUserDetialsBE.php" -> accounts.userDetails(c);
            case "/echallan/mobileapp/models/mobile_terminate_accountBE.php" -> accounts.terminate(c);
            case "/echallan/mobileapp/views/frmgrnformobile.php" -> {
                if (c.get("action_code").equals("GetGrn")) challans.getGrn(c);
                else c.text("");
            }
            case "/echallan/mobileapp/models/frmRegisteredUserDataBE_mobile.php" -> challans.lastTransactions(c);
            case "/echallan/mobileapp/frmSearchChallanWithOutReg_mobile.php" -> challans.search(c);
            case "/echallan/challan/views/frmEpayEchallanPrint.php" -> challans.print(c);
            case "/echallan/challan/models/frmgrnverificationoutsidebe.php" -> challans.officeVerify(c);
            case "/echallan/challan/models/frmdefaceChallanOutsideBE.php" -> challans.defaceHeads(c);
            case "/echallan/challan/models/frmCancelChallanPartialBE.php" -> challans.deface(c);
            case "/echallan/mobileapp/views/frmBankParameter.php" -> challans.bankPage(c, "Bank payment");
            case "/echallan/challan/views/frmSBIepayPGParameter.php" -> challans.bankPage(c, "SBI ePay");
            case "/echallan/mobileapp/models/frmgetgrnverifyBE_mobile.php", "/echallan/mobileapp/views/frmgrndisplaymobile.php" -> challans.verifyPage(c);
            case "/echallan/mobileapp/config/app_config.php" -> pages.config(c);
            case "/echallan/grasprivacypolicy.php", "/echallan/privacypolicy.php" -> pages.privacy(c);
            case "/echallan/challan/views/frmSBIePay.php" -> pages.charges(c);
            case "/echallan/challan/views/gras_graph_dashboard.php" -> pages.graph(c, false);
            case "/igr/challan/views/graph_igr_dashboard_new.php" -> pages.graph(c, true);
            case "/challan/views/frmavailablebank.php" -> pages.banks(c, false);
            case "/challan/views/frmavailablebankeSBTR.php" -> pages.banks(c, true);
            default -> c.send(404, "text/plain", new byte[0]);
        }
    }
}
