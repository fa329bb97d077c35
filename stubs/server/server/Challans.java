// Stand-in for the GRAS challan portal's server: the challans it keeps and the pages that make,
// list, find, print, verify and deface them (views/frmgrnformobile.php GetGrn,
// models/frmRegisteredUserDataBE_mobile.php, frmSearchChallanWithOutReg_mobile.php,
// challan/views/frmEpayEchallanPrint.php, challan/models/frmgrnverificationoutsidebe.php,
// frmdefaceChallanOutsideBE.php, frmCancelChallanPartialBE.php) and the challan pages the app's
// WebViews load (bank parameter pages, GRN verification, GRN display).
// A challan is paid only by the bank: here only a test's own call (StandInServer.markPaid) pays.
package server;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Challans {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static long sequence = System.currentTimeMillis() % 100000 * 10;

    /** A stored challan: every field GetGrn was sent, and what happened to it since. */
    public static final class Challan {
        public final String grn;
        public final Map<String, String> fields;
        public LocalDateTime created = LocalDateTime.now();
        public boolean paid;
        public String cin = "", bankRef = "", paidOn = "";
        public String verificationNo = "", verifiedBy = "";
        public long defacedAmount;
        public String defacementNo = "", defacedOn = "", defaceOffice = "", defaceUser = "", defaceRemark = "";
        /** The amount defaced so far on each head of account ("SCHEME-OBJECT"). */
        public final Map<String, Long> defacedHeads = new LinkedHashMap<>();

        Challan(String grn, Map<String, String> fields) {
            this.grn = grn;
            this.fields = fields;
        }

        public String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v.trim();
        }

        public long amount() {
            return Long.parseLong(get("CHALLAN_AMOUNT"));
        }
    }

    private final Map<String, Challan> challans = new LinkedHashMap<>();
    private final MasterData data;

    Challans(MasterData data) {
        this.data = data;
    }

    private static synchronized long next() {
        return ++sequence;
    }

    synchronized Challan challan(String grn) {
        return challans.get(grn);
    }

    synchronized List<Challan> all() {
        return new ArrayList<>(challans.values());
    }

    synchronized void clear() {
        challans.clear();
    }

    synchronized boolean age(String grn, int days) {
        Challan ch = challans.get(grn);
        if (ch != null) ch.created = ch.created.minusDays(days);
        return ch != null;
    }

    synchronized boolean markPaid(String grn) {
        Challan ch = challans.get(grn);
        if (ch == null) return false;
        if (!ch.paid) {
            LocalDateTime now = LocalDateTime.now();
            ch.paid = true;
            // CIN: the bank's 7-digit branch code, the day and a 5-digit serial
            ch.cin = String.format("%07d", 2400 + Math.abs(ch.get("BANK_CODE").hashCode()) % 1000)
                    + now.format(DateTimeFormatter.ofPattern("ddMMyyyy")) + String.format("%05d", next() % 100000);
            ch.bankRef = "BR" + next();
            ch.paidOn = now.format(STAMP);
        }
        return true;
    }

    private String deptDesc(Challan ch) {
        MasterData.Dept d = data.dept(ch.get("DEPT_CODE"));
        return d == null ? ch.get("DEPT_CODE") : d.desc();
    }

    private String typeDesc(Challan ch) {
        MasterData.PayType t = data.payType(ch.get("DEPT_CODE"), ch.get("PAYMENT_TYPE"));
        return t == null ? ch.get("PAYMENT_TYPE") : t.desc();
    }

    private MasterData.Place district(Challan ch) {
        MasterData.Office o = data.office(ch.get("OFFICE_CODE"));
        return data.district(o != null ? o.district() : ch.get("TREASURY_CODE"));
    }

    private String officeName(Challan ch) {
        MasterData.Office o = data.office(ch.get("OFFICE_CODE"));
        return o == null ? ch.get("OFFICE_CODE") : o.name();
    }

    private String bankName(Challan ch) {
        String code = ch.get("BANK_CODE");
        String name = data.epaymentBanks.getOrDefault(code, data.counterBanks.get(code));
        return name == null ? code : name;
    }

    /** The "HOA", amount pairs of the heads that carry an amount. */
    private static List<String[]> heads(Challan ch) {
        List<String[]> list = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            if (!ch.get("HOA" + i).isEmpty() && !ch.get("AMOUNT" + i).isEmpty()) list.add(new String[] {ch.get("HOA" + i), ch.get("AMOUNT" + i)});
        }
        return list;
    }

    /** Values go into "$", "#", "|" and "~" separated text: those characters are dropped. */
    private static String clean(String s) {
        String v = s.replaceAll("[$#|~]", " ").replace("ERROR", "Error").trim();
        return v.isEmpty() ? "-" : v;
    }

    // ---- views/frmgrnformobile.php ----

    synchronized void getGrn(Call c) throws IOException {
        long total;
        try {
            total = Long.parseLong(c.get("CHALLAN_AMOUNT"));
        } catch (NumberFormatException e) {
            total = -1;
        }
        long sum = 0;
        try {
            for (int i = 1; i <= 9; i++) if (!c.get("AMOUNT" + i).isEmpty() && !c.get("HOA" + i).isEmpty()) sum += Long.parseLong(c.get("AMOUNT" + i));
        } catch (NumberFormatException e) {
            sum = -1;
        }
        String error = null;
        if (data.dept(c.get("DEPT_CODE")) == null) error = "Invalid department " + c.get("DEPT_CODE");
        else if (total <= 0) error = "Invalid challan amount";
        else if (sum != total) error = "Challan amount " + total + " does not match the total of the heads of account (" + sum + ")";
        else if (c.get("PARTY_NAME").isEmpty()) error = "Party name is required";
        else if (c.get("PAY_TYPE").isEmpty()) error = "Payment mode is required";
        if (error != null) {
            c.text(error);
            return;
        }
        String grn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMdd")) + String.format("%07d", next() % 10000000);
        Challan ch = new Challan(grn, new LinkedHashMap<>(c.params));
        challans.put(grn, ch);
        String bankParameters = "DEPT_CODE=" + enc(ch.get("DEPT_CODE")) + "&BANK_CODE=" + enc(ch.get("BANK_CODE"))
                + "&PAY_TYPE=" + enc(ch.get("PAY_TYPE")) + "&AMOUNT=" + total + "&PARTY_NAME=" + enc(ch.get("PARTY_NAME"))
                + "&MOBILE_NO=" + enc(ch.get("MOBILE_NO"));
        c.json(Json.obj("GRNList", List.of(Json.obj("GRN", grn, "BANK_PARAMTER_LIST", bankParameters))));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---- models/frmRegisteredUserDataBE_mobile.php ----

    synchronized void lastTransactions(Call c) throws IOException {
        int limit;
        try {
            limit = Integer.parseInt(c.get("LIMIT"));
        } catch (NumberFormatException e) {
            limit = 10;
        }
        List<Object> rows = new ArrayList<>();
        List<Challan> list = new ArrayList<>(challans.values());
        // newest first
        for (int i = list.size() - 1; i >= 0 && rows.size() < limit && c.get("action_code").equals("getLastTransactions"); i--) {
            Challan ch = list.get(i);
            if (c.get("USER_ID").isEmpty() || !ch.get("USER_ID").equals(c.get("USER_ID"))) continue;
            if (c.get("MODULE").equals("IGR") && !ch.get("DEPT_CODE").equals("IGR")) continue;
            MasterData.Place district = district(ch);
            MasterData.Dept dept = data.dept(ch.get("DEPT_CODE"));
            // a challan's validity ends 7 days after its date, paid or not
            boolean expired = ch.created.plusDays(7).isBefore(LocalDateTime.now());
            rows.add(Json.obj("ENTRY_DATE", ch.created.toLocalDate().toString(), "CIN_NO", ch.grn, "TYPE_DESC", typeDesc(ch),
                    "TYPE_OF_RECEIPT", ch.get("PAYMENT_TYPE"), "AMOUNT", ch.get("CHALLAN_AMOUNT"), "BANK_CODE", ch.get("BANK_CODE"),
                    "FORWARD_FLAG", ch.paid ? "Y" : "P", "STATUS", ch.paid ? "Success" : "Pending",
                    "FIELD_DEPT", ch.get("DEPT_CODE"), "FIELD_DEPT_DESC", deptDesc(ch), "PAY_TYPE", ch.get("PAY_TYPE"),
                    "TREA_CODE", district == null ? ch.get("TREASURY_CODE") : district.code(),
                    "TREA_DESC", district == null ? "" : district.name(), "TAX_COLLECTING_AGENCY", officeName(ch),
                    "SHOW_SUBTREASURY", dept == null ? "N" : dept.subTreasury(), "IS_EXPIRED", expired ? "expired" : "notexpired"));
        }
        // no challan: an empty reply
        c.text(rows.isEmpty() ? "" : Json.write(Json.obj("LISTOFTRANSACTIONS", rows)));
    }

    // ---- frmSearchChallanWithOutReg_mobile.php ----

    synchronized void search(Call c) throws IOException {
        String grn = c.get("GRN"), cin = c.get("BANK_CIN");
        List<Object> rows = new ArrayList<>();
        for (Challan ch : challans.values()) {
            boolean found = !grn.isEmpty() ? ch.grn.equals(grn) : !cin.isEmpty() && ch.cin.equals(cin);
            MasterData.Place district = district(ch);
            if (!found || !sameAmount(ch, c.get("AMOUNT"))
                    || !matches(c.get("DEPT_CODE"), ch.get("DEPT_CODE")) || !matches(c.get("BANK_CODE"), ch.get("BANK_CODE"))
                    || !matches(c.get("TREASURY_CODE"), district == null ? ch.get("TREASURY_CODE") : district.code())) continue;
            rows.add(Json.obj("CIN_NO", ch.grn, "PARTY_NAME", ch.get("PARTY_NAME"), "GROSS_AMOUNT", ch.get("CHALLAN_AMOUNT"),
                    "CHALLAN_TIMESTAMP", ch.created.format(STAMP), "BANK_CODE", ch.get("BANK_CODE"), "SOURCE", "MOBILE",
                    "FORWARD_FLAG", ch.paid ? "Y" : "P", "BANK_ID", ch.cin, "BANK_REF_NO", ch.bankRef, "USER_ID", ch.get("USER_ID")));
        }
        c.text(rows.isEmpty() ? "" : Json.write(Json.obj("SearchChallanList", rows)));
    }

    /** "1200", "1200.00" and " 1200" are the same amount. */
    private static boolean sameAmount(Challan ch, String amount) {
        try {
            return new BigDecimal(amount.trim()).compareTo(BigDecimal.valueOf(ch.amount())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A search filter left empty matches any value. */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    // ---- challan/views/frmEpayEchallanPrint.php ----

    synchronized void print(Call c) throws IOException {
        Challan ch = challans.get(c.get("hcin_no"));
        if (!c.get("REQUEST_TYPE").equals("MOBILE")) {
            // the page the bank sends the browser back to
            c.html("e-Challan", ch == null ? "<p>No challan found.</p>" : ch.paid
                    ? "<p>Payment received for GRN " + ch.grn + ", CIN " + ch.cin + ".</p>"
                    : "<p>Payment for GRN " + ch.grn + " is not confirmed by the bank yet. You cannot print the challan.</p>");
        } else if (ch == null) {
            c.text("");
        } else if (!ch.paid) {
            c.text("Payment for GRN " + ch.grn + " is not confirmed by the bank yet. You cannot print the challan.");
        } else {
            c.text(Base64.getEncoder().encodeToString(pdf(ch)));
        }
    }

    byte[] pdf(Challan ch) {
        MasterData.Place district = district(ch);
        List<String> lines = new ArrayList<>(List.of(
                "GRN: " + ch.grn, "Date: " + ch.created.format(STAMP), "Department: " + deptDesc(ch),
                "Type of payment: " + typeDesc(ch), "Office: " + officeName(ch),
                "District: " + (district == null ? ch.get("TREASURY_CODE") : district.name()),
                "Year: " + ch.get("REC_FIN_YEAR") + "   Period: " + ch.get("FROM_DATE") + " to " + ch.get("TO_DATE"), ""));
        for (String[] h : heads(ch)) {
            MasterData.Head head = data.head(h[0]);
            lines.add(h[0] + (head == null ? "" : "  " + head.objectName()) + "   Rs. " + h[1]);
        }
        lines.addAll(List.of("Total: Rs. " + ch.get("CHALLAN_AMOUNT"), "", "Name of the party: " + ch.get("PARTY_NAME"),
                "PAN: " + ch.get("PAN_NO"), "Address: " + String.join(", ", ch.get("ADDRESS1"), ch.get("ADDRESS2"), ch.get("ADDRESS3")),
                "PIN: " + ch.get("PIN_NO") + "   Mobile: " + ch.get("MOBILE_NO"), "Remarks: " + ch.get("REMARKS"), "",
                "Bank: " + bankName(ch), "CIN: " + ch.cin + "   Bank reference: " + ch.bankRef, "Paid on: " + ch.paidOn, "Status: PAID"));
        if (ch.defacedAmount > 0) lines.add("Defaced: Rs. " + ch.defacedAmount + " (" + ch.defacementNo + ")");
        return Pdf.page("e-Challan", lines);
    }

    // ---- challan/models/frmgrnverificationoutsidebe.php ----

    synchronized void officeVerify(Call c) throws IOException {
        Challan ch = challans.get(c.get("GRN"));
        if (ch == null) {
            c.text("ERROR$No challan found for GRN " + clean(c.get("GRN")));
        } else if (!sameAmount(ch, c.get("AMOUNT"))) {
            c.text("ERROR$Amount does not match the challan amount");
        } else if (!ch.paid) {
            c.text("ERROR$Challan " + ch.grn + " is not paid yet");
        } else {
            if (ch.verificationNo.isEmpty()) {
                ch.verificationNo = "V" + next();
                ch.verifiedBy = c.get("OFFICECODE");
            }
            String deface = ch.defacementNo.isEmpty() ? "NA" : String.join("#", "No", ch.defacementNo, "Date", ch.defacedOn,
                    "Amount", String.valueOf(ch.defacedAmount), "Office", clean(ch.defaceOffice), "User", clean(ch.defaceUser),
                    "Remark", clean(ch.defaceRemark));
            String firstHead = heads(ch).isEmpty() ? "-" : heads(ch).get(0)[0];
            String account = String.join("#", "Major Head", clean(ch.get("MAJOR_HEAD")), "Treasury", clean(ch.get("TREASURY_CODE")),
                    "Bank", clean(ch.get("BANK_CODE")), "Pay Type", clean(ch.get("PAY_TYPE")), "Year", clean(ch.get("REC_FIN_YEAR")), firstHead);
            c.text(String.join("$", "SUCCESS", "GRN", ch.grn, "ENTRY DATE", ch.created.format(DAY), "AMOUNT", ch.get("CHALLAN_AMOUNT"),
                    "CIN", ch.cin, "PARTY NAME", clean(ch.get("PARTY_NAME")), "VERIFICATION NO", ch.verificationNo,
                    "OFFICE", clean(officeName(ch)), "DEFACEMENT DETAILS", deface, "REFUND NO", "NA",
                    "DEPARTMENT", clean(deptDesc(ch)), "ACCOUNT DETAILS", account, "BANK", clean(bankName(ch)),
                    "PAYMENT DATE", ch.paidOn, "ERROR", ""));
        }
    }

    // ---- challan/models/frmdefaceChallanOutsideBE.php ----

    synchronized void defaceHeads(Call c) throws IOException {
        Challan ch = challans.get(c.get("GRN"));
        List<String> records = new ArrayList<>();
        if (ch != null && ch.paid && c.get("action_code").equals("getScheme_Code")) {
            // each head with the amount not yet defaced; a fully defaced head is not listed
            for (String[] h : heads(ch)) {
                long left = Long.parseLong(h[1]) - ch.defacedHeads.getOrDefault(h[0], 0L);
                if (left <= 0) continue;
                MasterData.Head head = data.head(h[0]);
                String[] codes = h[0].split("-", 2);
                records.add(String.join("~", clean(codes[0]), head == null ? "-" : clean(head.schemeDesc()),
                        codes.length > 1 ? clean(codes[1]) : "-", head == null ? "-" : clean(head.objectName()), String.valueOf(left)));
            }
        }
        c.text(String.join("|", records));
    }

    // ---- challan/models/frmCancelChallanPartialBE.php ----

    /** Whole rupees ("20" or "20.00"), else -1. */
    private static long rupees(String amount) {
        try {
            return new BigDecimal(amount.trim()).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return -1;
        }
    }

    synchronized void deface(Call c) throws IOException {
        Challan ch = challans.get(c.get("GRN"));
        long cancel = rupees(c.get("CANCELLATIONAMOUNT"));
        String error = null;
        if (!c.get("ACTIONCODE").equals("GETPARTIALCANCEL")) error = "Unknown action " + c.get("ACTIONCODE");
        else if (ch == null) error = "No challan found for GRN " + c.get("GRN");
        else if (!ch.paid) error = "Challan " + ch.grn + " is not paid yet";
        else if (!sameAmount(ch, c.get("AMOUNT"))) error = "Amount does not match the challan amount";
        // PARAM: "scheme#object#amount|" for each head to deface
        Map<String, Long> rows = new LinkedHashMap<>();
        long sum = 0;
        for (String row : c.get("PARAM").split("\\|")) {
            if (error != null || row.isBlank()) continue;
            String[] f = row.split("#");
            String hoa = f[0].trim() + "-" + (f.length > 1 ? f[1].trim() : "");
            long amount = f.length == 3 ? rupees(f[2]) : -1;
            String onChallan = null;
            for (String[] h : heads(ch)) if (h[0].equals(hoa)) onChallan = h[1];
            long left = onChallan == null ? 0 : Long.parseLong(onChallan) - ch.defacedHeads.getOrDefault(hoa, 0L) - rows.getOrDefault(hoa, 0L);
            if (amount <= 0) error = "Invalid deface amount for head " + hoa;
            else if (onChallan == null) error = "Head " + hoa + " is not on challan " + ch.grn;
            else if (amount > left) error = "Deface amount exceeds the amount left on head " + hoa + " (" + left + ")";
            else {
                rows.merge(hoa, amount, Long::sum);
                sum += amount;
            }
        }
        if (error == null && rows.isEmpty()) error = "Enter the amount to deface on a head";
        else if (error == null && sum != cancel) error = "Cancellation amount " + c.get("CANCELLATIONAMOUNT") + " does not match the heads (" + sum + ")";
        if (error != null) {
            c.text("FAILED$ERROR$" + clean(error));
            return;
        }
        rows.forEach((hoa, amount) -> ch.defacedHeads.merge(hoa, amount, Long::sum));
        ch.defacedAmount += cancel;
        ch.defacementNo = "D" + next();
        ch.defacedOn = LocalDateTime.now().format(DAY);
        ch.defaceOffice = c.get("OFFICECODE");
        ch.defaceUser = c.get("USERID");
        ch.defaceRemark = c.get("REMARK");
        c.text(String.join("$", "SUCCESS", "DEFACEMENTNO", "Challan " + ch.grn + " defaced for Rs. " + cancel, ch.defacementNo, ch.defacedOn));
    }

    // ---- WebView pages ----

    /** views/frmBankParameter.php and challan/views/frmSBIepayPGParameter.php */
    synchronized void bankPage(Call c, String gateway) throws IOException {
        Challan ch = challans.get(c.get("GRN"));
        if (ch == null || !sameAmount(ch, c.get("AMOUNT"))) {
            c.html(gateway, "<p>Invalid payment request: no challan with these details.</p>");
            return;
        }
        String bank = gateway.equals("SBI ePay") ? gateway : bankName(ch);
        c.html(gateway, details(ch) + "<p>You are paying \u20b9 " + ch.get("CHALLAN_AMOUNT") + " through " + Call.esc(bank)
                + ". The bank confirms the payment to the portal; on your return the challan is printed.</p>"
                + "<form method=\"post\" action=\"/echallan/challan/views/frmEpayEchallanPrint.php\">"
                + "<input type=\"hidden\" name=\"hcin_no\" value=\"" + ch.grn + "\"><input type=\"submit\" value=\"Return to GRAS\"></form>");
    }

    /** models/frmgetgrnverifyBE_mobile.php and views/frmgrndisplaymobile.php */
    synchronized void verifyPage(Call c) throws IOException {
        Challan ch = challans.get(c.get("GRN"));
        String form = "<form method=\"post\">GRN <input name=\"GRN\"> Amount <input name=\"AMOUNT\"> <input type=\"submit\" value=\"Verify\"></form>";
        if (c.get("GRN").isEmpty()) {
            c.html("GRN Verification", form);
        } else if (ch == null || !c.get("AMOUNT").isEmpty() && !sameAmount(ch, c.get("AMOUNT"))) {
            c.html("GRN Verification", "<p>No challan found for GRN " + Call.esc(c.get("GRN")) + " with this amount.</p>" + form);
        } else {
            c.html("GRN Verification", details(ch) + "<p>Status: " + (ch.paid ? "Successful, CIN " + ch.cin + ", paid on " + ch.paidOn
                    : "Pending: the bank has not confirmed the payment") + "</p>");
        }
    }

    private String details(Challan ch) {
        return "<table border=\"1\" cellpadding=\"4\"><tr><td>GRN</td><td>" + ch.grn + "</td></tr><tr><td>Department</td><td>"
                + Call.esc(deptDesc(ch)) + "</td></tr><tr><td>Payment type</td><td>" + Call.esc(typeDesc(ch)) + "</td></tr><tr><td>Office</td><td>"
                + Call.esc(officeName(ch)) + "</td></tr><tr><td>Party</td><td>" + Call.esc(ch.get("PARTY_NAME")) + "</td></tr><tr><td>Amount</td><td>\u20b9 "
                + ch.get("CHALLAN_AMOUNT") + "</td></tr><tr><td>Date</td><td>" + ch.created.format(STAMP) + "</td></tr></table>";
    }
}
