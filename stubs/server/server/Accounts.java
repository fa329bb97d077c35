// Stand-in for the GRAS challan portal's server: its registered users and the account pages
// (models/frmMobileLoginBE.php, mobileUserRegistrationBE.php, frmMobileChangePasswordBE.php,
// mobileForgetPasswordBE.php, mobileUpdateUserDetialsBE.php, mobile_terminate_accountBE.php).
// A password is never sent: the app sends a 30-character key made from user name and password,
// and the server keeps that key.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the portal's registered users in memory and answers the account pages: each handler reads
 * form fields from a Call by name, checks and changes the matching User, and replies with JSON or
 * plain text. Every method that touches the user map is synchronized on the instance, so the map
 * and the User fields it holds change under one lock. JSON replies mostly wrap one FLAG/STATUS
 * object in a list under a per-page key. A terminated user stays in the map, so the name stays
 * taken; login still answers for it, while the password, recovery and profile pages treat it as
 * unknown.
 */
public final class Accounts {
    /**
     * Sent by login with status_code "T", and only once the key has matched.
     */
    static final String TERMINATED = "This Account is terminated, Can not login with this user id";

    /** A registered user; the fields are the registration form's. */
    public static final class User {
        public String userName, key, name, city, area, road, premises, flat, pin, std, landline, mobile,
                email, altEmail, pan, question, answer;
        /** The office the user works in ("" = an ordinary citizen user). */
        public String officeCode = "";
        public boolean terminated;
        /**
         * Stays "" until the first successful login, then holds that time as dd/MM/yyyy-HH:mm:ss.
         */
        public String lastLogin = "";
    }

    /**
     * Keyed by the user name exactly as sent, case and spaces included, although key() trims it;
     * insertion order is kept.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final MasterData data;
    private final SmsGateway sms;

    Accounts(MasterData data, SmsGateway sms) {
        this.data = data;
        this.sms = sms;
    }

    /** The key the app sends for a user name and password: sha1hex(md5hex(u+p)[0..30] + u+p)[0..30]. */
    static String key(String userName, String password) {
        // Both parts are trimmed before joining, so user "ab " with password " cd" hashes "abcd",
        // the same as "ab" and "cd".
        String up = userName.trim() + password.trim();
        // MD5 over UTF-8 gives 32 hex digits and the first 30 are kept; the SHA-1 input is encoded
        // as ISO-8859-1, so a character outside Latin-1 becomes '?' there but not in the MD5
        // input.
        String md5 = hex("MD5", up.getBytes(StandardCharsets.UTF_8));
        return hex("SHA-1", (md5.substring(0, 30) + up).getBytes(StandardCharsets.ISO_8859_1)).substring(0, 30);
    }

    private static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so MD5 yields 32 and SHA-1 40
            // characters, both long enough for the substring(0, 30) calls.
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-1 must be present on every Java platform, so this is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Seeds a user without a form; an existing entry of the same name, terminated or not, is
     * replaced.
     */
    synchronized User add(String userName, String password, String mobile) {
        User u = new User();
        u.userName = userName;
        u.key = key(userName, password);
        u.name = userName;
        u.mobile = mobile;
        // Blank rather than null, so the profile reply and the question and answer comparisons in
        // forgotPassword can read them.
        u.city = u.area = u.road = u.premises = u.flat = u.pin = u.std = u.landline = u.email = u.altEmail = u.pan = "";
        u.question = u.answer = "";
        users.put(userName, u);
        return u;
    }

    synchronized User user(String userName) {
        return users.get(userName);
    }

    synchronized void clear() {
        users.clear();
    }

    private static Map<String, Object> result(boolean ok, String status) {
        return Json.obj("FLAG", ok ? "Y" : "N", "STATUS", status);
    }

    /** Questions arrive with or without the " ?" the spinner shows. */
    private static String question(String q) {
        // Strips trailing spaces and question marks, then lowercases: "What is your pet name ?"
        // becomes "what is your pet name".
        return q.replaceAll("[\\s?]+$", "").trim().toLowerCase();
    }

    /** A district code from the district spinner is kept as the district's name. */
    private String city(String value) {
        // A value that data.place does not resolve is stored as sent.
        MasterData.Place p = data.place(value);
        return p == null ? value : p.name();
    }

    // ---- models/frmMobileLoginBE.php ----

    synchronized void login(Call c) throws IOException {
        User u = users.get(c.get("txtUserName"));
        LocalDateTime now = LocalDateTime.now();
        // Answered before any key check, so it needs only the user name; mapped means present, not
        // terminated and with a non-empty office code.
        if (c.get("action_code").equals("chkOfficeMapping")) {
            boolean mapped = u != null && !u.terminated && !u.officeCode.isEmpty();
            c.json(Json.obj("status_code", mapped ? "Y" : "N",
                    "status_msg", mapped ? "Office mapped: " + u.officeCode : "User is not mapped to any office"));
            return;
        }
        // An unknown name and a wrong key get the same reply, with type_code "00".
        if (u == null || !u.key.equals(c.get("txtUserP"))) {
            c.json(Json.obj("logged_user_name", "", "server_date", now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                    "fin_year", MasterData.finYear(now.toLocalDate()), "time_stamp", "", "type_code", "00", "flag", "N",
                    "status_msg", "Invalid User Name or Password", "status_code", "N"));
        } else if (u.terminated) {
            c.json(Json.obj("status_msg", TERMINATED, "status_code", "T"));
        } else {
            // time_stamp reports the previous login: a first login at 10:00 sends 10:00, and a
            // second one at 11:00 sends 10:00 again before lastLogin becomes 11:00.
            String stamp = u.lastLogin.isEmpty() ? now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy-HH:mm:ss")) : u.lastLogin;
            u.lastLogin = now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy-HH:mm:ss"));
            c.json(Json.obj("logged_user_name", u.userName, "server_date", now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                    "fin_year", MasterData.finYear(now.toLocalDate()), "time_stamp", stamp, "type_code", "99", "flag", "Y",
                    "status_msg", "Login Successful", "status_code", "Y"));
        }
    }

    // ---- models/mobileUserRegistrationBE.php ----

    synchronized void register(Call c) throws IOException {
        String name = c.get("txtUser");
        String status;
        // The checks run in order and the first failure sets the message; the duplicate check also
        // catches terminated names, and txtUserP must be the 30-character key, not a password.
        if (name.length() < 4) status = "User name must have at least 4 characters";
        else if (users.containsKey(name)) status = "User name already exists, please choose another";
        else if (c.get("txtUserP").length() != 30) status = "Invalid password";
        else if (c.get("txtFullName").isEmpty() || c.get("txtMobNo").isEmpty()) status = "Name and mobile number are required";
        else {
            User u = new User();
            u.userName = name;
            // The key is stored as sent; only its length was checked.
            u.key = c.get("txtUserP");
            // City codes are turned into district names here; question and answer are set
            // separately below.
            profile(u, c);
            u.question = c.get("txtQues");
            u.answer = c.get("txtAns");
            users.put(name, u);
            c.json(Json.obj("Result", List.of(result(true, "Registration successful. Please login with your user name and password"))));
            return;
        }
        c.json(Json.obj("Result", List.of(result(false, status))));
    }

    /**
     * Shared by register and the UpdateUser action; it leaves the key, question and answer alone.
     */
    private void profile(User u, Call c) {
        u.name = c.get("txtFullName");
        u.city = city(c.get("txtCity"));
        u.area = c.get("txtArea");
        u.road = c.get("txtRoad");
        u.premises = c.get("txtPremises");
        u.flat = c.get("txtFlat");
        u.pin = c.get("txtPIN");
        u.std = c.get("txtSTD");
        u.landline = c.get("txtLandNo");
        u.mobile = c.get("txtMobNo");
        u.email = c.get("txtEmail");
        u.altEmail = c.get("txtAltEmail");
        u.pan = c.get("txtPAN");
    }

    // ---- models/frmMobileChangePasswordBE.php ----

    synchronized void changePassword(Call c) throws IOException {
        User u = users.get(c.get("txtuser"));
        Map<String, Object> r;
        if (u == null || u.terminated) r = result(false, "User name does not exist");
        else if (!c.get("txtUserNewP").equals(c.get("txtConfpass"))) r = result(false, "New password and confirm password do not match");
        else if (c.get("txtUserNewPs").length() != 30) r = result(false, "Invalid password");
        else {
            u.key = c.get("txtUserNewPs");
            r = result(true, "Password changed successfully. Please login again");
        }
        c.json(Json.obj("GRNList", List.of(r)));
    }

    // ---- models/mobileForgetPasswordBE.php ----

    synchronized void forgotPassword(Call c) throws IOException {
        User u = users.get(c.get("txtuser"));
        Map<String, Object> r;
        if (u == null || u.terminated) {
            r = result(false, "User name does not exist");
        } else if (!question(u.question).equals(question(c.get("txtQues")))
                || !u.answer.trim().equalsIgnoreCase(c.get("txtAns"))) {
            r = result(false, "Security question or answer does not match");
        } else {
            // a new password the app's rules accept, sent to the registered mobile number
            SecureRandom random = new SecureRandom();
            // "Gr@s", four digits from 1000 to 9999 and one lowercase letter, e.g. "Gr@s4821k".
            String password = "Gr@s" + (1000 + random.nextInt(9000)) + (char) ('a' + random.nextInt(26));
            // Hashed here with the same key function the app uses, so a login with the new
            // password sends a matching key.
            u.key = key(u.userName, password);
            sms.record(u.mobile, "Your new password for " + u.userName + " is " + password + ". Please change it after login.");
            r = result(true, "A new password has been sent to your registered mobile number");
        }
        c.json(Json.obj("ForgetPassResult", List.of(r)));
    }

    // ---- models/mobileUpdateUserDetialsBE.php ----

    synchronized void userDetails(Call c) throws IOException {
        User u = users.get(c.get("txtUser"));
        if (u == null || u.terminated) {
            // An unknown or terminated user gets empty text for the profile request and a failed
            // Result for the update actions.
            if (c.get("action_code").equals("getUserProfileDetails")) c.text("");
            else c.json(Json.obj("Result", List.of(result(false, "User name does not exist"))));
            return;
        }
        switch (c.get("action_code")) {
            case "getUserProfileDetails" -> c.json(Json.obj("USERPROFILEDETAILS", List.of(Json.obj(
                    "PARTY_NAME", u.name, "ADDRESS_LINE1", u.flat, "ADDRESS_LINE2", u.premises, "ADDRESS_LINE3", u.road,
                    "ADDRESS_LINE4", u.city, "ADDRESS_LINE5", u.area, "PIN_NO", u.pin, "STD_NO", u.std,
                    "PHONE_NO", u.landline, "MOBILE_NO", u.mobile, "EMAIL", u.email, "ALTEMAIL", u.altEmail, "PAN_NO", u.pan))));
            case "UpdateUser" -> {
                // Checked before profile() runs, so a rejected update changes nothing.
                if (c.get("txtFullName").isEmpty() || c.get("txtMobNo").isEmpty()) {
                    c.json(Json.obj("Result", List.of(result(false, "Name and mobile number are required"))));
                } else {
                    profile(u, c);
                    c.json(Json.obj("Result", List.of(result(true, "Profile updated successfully"))));
                }
            }
            case "UpdateUserSecurityQueDetials" -> {
                if (c.get("txtQues").isEmpty() || c.get("txtAns").isEmpty()) {
                    c.json(Json.obj("Result", List.of(result(false, "Question and answer are required"))));
                } else {
                    u.question = c.get("txtQues");
                    u.answer = c.get("txtAns");
                    c.json(Json.obj("Result", List.of(result(true, "Security question updated successfully"))));
                }
            }
            // Any other action_code gets empty text.
            default -> c.text("");
        }
    }

    // ---- models/mobile_terminate_accountBE.php ----

    synchronized void terminate(Call c) throws IOException {
        // Looks the account up by user_id alone; a second termination is answered as not found.
        User u = users.get(c.get("user_id"));
        if (u == null || u.terminated) {
            c.text("User " + c.get("user_id") + " not found");
        } else {
            // The user stays in the map, so register still refuses the name and login answers with
            // the terminated message.
            u.terminated = true;
            c.text("Account " + u.userName + " terminated on " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        }
    }
}
