// Stand-in for the GRAS challan portal's server: its app configuration (the version the app
// checks at start) and the information pages the app's WebViews and browser links open
// (privacy policies, customer charges, collection graphs, available banks, circular PDFs).
package server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Pages {
    /** The circulars under /echallan/Common/GR_Circular_of_VTO/: file name, title. */
    private static final Map<String, String> CIRCULARS = Map.of(
            "Circular-26.7.12Accounting_of_e-recipt_of_stamp.PDF", "Accounting of e-receipt of stamp duty (26.07.2012)",
            "Circular_e-payment_for_stamps_05.10.2011.PDF", "e-Payment of stamp duty (05.10.2011)",
            "GR-Manual_payment_27.09.2012.PDF", "Government resolution: manual payment (27.09.2012)",
            "GR_e-SBTR15.03.13.pdf", "Government resolution: e-SBTR (15.03.2013)",
            "GR_e-Scroll_format_21.08.2008.pdf", "Government resolution: e-scroll format (21.08.2008)");

    private final MasterData data;
    private final Challans challans;
    volatile int versionCode = 1;
    volatile String versionName = "1.0";

    Pages(MasterData data, Challans challans) {
        this.data = data;
        this.challans = challans;
    }

    /** mobileapp/config/app_config.php; note the space at the end of "versionName ". */
    void config(Call c) throws IOException {
        c.json(Json.obj("appConfig", Json.obj("versionCode", String.valueOf(versionCode), "versionName ", versionName)));
    }

    void privacy(Call c) throws IOException {
        c.html("Privacy Policy", "<p>The portal keeps what you enter to pay a challan or register: name, address, mobile"
                + " number, e-mail, PAN and the challans you make. It uses them to make, verify and print challans and"
                + " passes a challan's details only to the department it is paid to and the bank that receives it.</p>"
                + "<p>Passwords are stored only as a one-way key. You can change your profile at any time and terminate"
                + " your account from the app.</p>");
    }

    void charges(Call c) throws IOException {
        StringBuilder rows = new StringBuilder("<table border=\"1\" cellpadding=\"4\"><tr><th>Mode</th><th>Customer charges</th></tr>");
        for (String[] r : new String[][] {{"Net banking", "Nil"}, {"Debit card (RuPay)", "Nil"},
                {"Debit card (other)", "0.75% up to \u20b9 2000, 1% above"}, {"Credit card", "1.10% of the amount"}, {"UPI", "Nil"}}) {
            rows.append("<tr><td>").append(r[0]).append("</td><td>").append(r[1]).append("</td></tr>");
        }
        c.html("SBI ePay: customer charges", rows.append("</table><p>GST is added to the charges.</p>").toString());
    }

    /** The collection of paid challans: per department, or per IGR payment type. */
    void graph(Call c, boolean igr) throws IOException {
        Map<String, Long> totals = new LinkedHashMap<>();
        if (igr) {
            for (MasterData.PayType t : data.payTypes) if (t.dept().equals("IGR")) totals.put(t.desc(), 0L);
        } else {
            for (MasterData.Dept d : data.depts) totals.put(d.desc(), 0L);
        }
        for (Challans.Challan ch : challans.all()) {
            if (!ch.paid || igr && !ch.get("DEPT_CODE").equals("IGR")) continue;
            String key;
            if (igr) {
                MasterData.PayType t = data.payType("IGR", ch.get("PAYMENT_TYPE"));
                key = t == null ? ch.get("PAYMENT_TYPE") : t.desc();
            } else {
                MasterData.Dept d = data.dept(ch.get("DEPT_CODE"));
                key = d == null ? ch.get("DEPT_CODE") : d.desc();
            }
            totals.merge(key, ch.amount(), Long::sum);
        }
        long max = Math.max(1, totals.values().stream().mapToLong(Long::longValue).max().orElse(1));
        StringBuilder sb = new StringBuilder("<table>");
        totals.forEach((name, total) -> sb.append("<tr><td>").append(Call.esc(name)).append("</td><td><div style=\"background:#ec7a04;height:14px;width:")
                .append(Math.max(1, total * 200 / max)).append("px\"></div></td><td>\u20b9 ").append(total).append("</td></tr>"));
        c.html(igr ? "IGR collection" : "GRAS collection", sb.append("</table>").toString());
    }

    /** frmavailablebank.php (e-payment banks) and frmavailablebankeSBTR.php (banks issuing e-SBTR at the counter). */
    void banks(Call c, boolean eSbtr) throws IOException {
        StringBuilder sb = new StringBuilder("<ol>");
        (eSbtr ? data.counterBanks : data.epaymentBanks).values().forEach(name -> sb.append("<li>").append(Call.esc(name)).append("</li>"));
        c.html(eSbtr ? "Banks for e-SBTR" : "Banks for e-Challan", sb.append("</ol>").toString());
    }

    void circular(Call c, String name) throws IOException {
        String title = CIRCULARS.get(name);
        if (title == null) {
            c.send(404, "text/plain; charset=UTF-8", new byte[0]);
        } else {
            // Each known circular comes back as a one-page PDF built here, holding only its title,
            // the department line and the file name, where the portal serves the circular's own
            // document; a name outside the five in CIRCULARS gets a 404 with an empty body.
            c.send(200, "application/pdf", Pdf.page(title, List.of("Finance Department, Government of Maharashtra", "File: " + name)));
        }
    }
}
