// Stand-in for the GRAS challan portal's server: its master data (departments, payment types,
// districts, talukas, offices, schemes with object heads, financial years, form ids, banks,
// sales-tax locations, IGR articles), read from master-data.txt beside it, and the two pages that list it,
// frmgetDropdownDataMobile.php and igr/igr_payment_without_registration_mobile_BE.php.
// The codes join up: an office's district is a district code, a taluka's parent too, and the
// IGR pages list the same districts, talukas, offices and heads as the department lists.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MasterData {
    record Dept(String code, String desc, String subTreasury) {
    }

    /** A district (district == null) or a taluka under the district with that code. */
    record Place(String code, String name, String district) {
    }

    record Office(String code, String name, String dept, String district, String taluka) {
    }

    record PayType(String dept, int code, String desc, boolean multiple) {
    }

    record Head(String dept, int type, String schemeCode, String schemeDesc, String objectCode, String objectName) {
    }

    final List<Dept> depts = new ArrayList<>();
    final List<Place> places = new ArrayList<>();
    final List<Office> offices = new ArrayList<>();
    final List<PayType> payTypes = new ArrayList<>();
    final List<Head> heads = new ArrayList<>();
    final Map<String, String> epaymentBanks = new LinkedHashMap<>();
    final Map<String, String> counterBanks = new LinkedHashMap<>();
    final Map<String, String> articles = new LinkedHashMap<>();

    MasterData() {
        // the lists of master-data.txt, beside this class, by section
        Map<String, List<String[]>> file = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MasterData.class.getResourceAsStream("master-data.txt"), StandardCharsets.UTF_8))) {
            List<String[]> section = null;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                if (line.startsWith("[")) file.put(line, section = new ArrayList<>());
                else section.add(line.split(";", -1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String[]> officeRows = file.get("[departments]");
        for (String[] f : officeRows) depts.add(new Dept(f[0], f[1], f[2]));
        for (String[] f : file.get("[places]")) places.add(new Place(f[0], f[1], f[2].isEmpty() ? null : f[2]));
        // One office per district each department serves, and one per taluka for departments
        // with sub-treasuries; codes run per department: IGR001, IGR002, ...
        for (String[] o : officeRows) {
            boolean sub = o[2].equals("Y");
            int n = 0;
            for (Place d : places) {
                if (d.district() != null || !(o[4].equals("*") || o[4].contains(d.code()))) continue;
                offices.add(new Office(o[0] + String.format("%03d", ++n), o[3] + " " + d.name(), o[0], d.code(), ""));
                if (!sub) continue;
                for (Place t : talukas(d.code())) {
                    String name = (o[0].equals("REV") ? "TAHSILDAR OFFICE " : "SUB REGISTRAR OFFICE ") + t.name();
                    offices.add(new Office(o[0] + String.format("%03d", ++n), name, o[0], d.code(), t.code()));
                }
            }
        }
        for (String[] f : file.get("[types]")) addType(f);
        for (String[] f : file.get("[banks]")) {
            epaymentBanks.put(f[0], f[1]);
            if (f[2].equals("Y")) counterBanks.put(f[0], f[1]);
        }
        for (String[] f : file.get("[articles]")) articles.put(f[0], f[1]);
    }

    private void addType(String[] f) {
        int code = Integer.parseInt(f[1]);
        payTypes.add(new PayType(f[0], code, f[2], f[3].equals("Y")));
        for (int i = 4; i < f.length; i++) {
            String[] h = f[i].split(":");
            heads.add(new Head(f[0], code, h[0], h[1], h[2], h[3]));
        }
    }

    // ---- look-ups used by the other pages ----

    Dept dept(String code) {
        for (Dept d : depts) if (d.code().equals(code)) return d;
        return null;
    }

    Place place(String code) {
        for (Place p : places) if (p.code().equals(code)) return p;
        return null;
    }

    /** The district a district or taluka code belongs to, or null. */
    Place district(String code) {
        Place p = place(code);
        return p == null || p.district() == null ? p : place(p.district());
    }

    List<Place> talukas(String district) {
        List<Place> list = new ArrayList<>();
        for (Place p : places) if (district.equals(p.district())) list.add(p);
        return list;
    }

    Office office(String code) {
        for (Office o : offices) if (o.code().equals(code)) return o;
        return null;
    }

    /** Payment type codes arrive as "3", "03" or "003": compared as numbers. */
    static int typeCode(String code) {
        try {
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    PayType payType(String dept, String code) {
        for (PayType t : payTypes) if (t.dept().equals(dept) && t.code() == typeCode(code)) return t;
        return null;
    }

    List<Head> heads(String dept, String type) {
        List<Head> list = new ArrayList<>();
        for (Head h : heads) if (h.dept().equals(dept) && h.type() == typeCode(type)) list.add(h);
        return list;
    }

    /** The head of account "SCHEME-OBJECT" of any department, or null. */
    Head head(String hoa) {
        for (Head h : heads) if ((h.schemeCode() + "-" + h.objectCode()).equals(hoa)) return h;
        return null;
    }

    private List<Place> districtsOf(String dept) {
        List<Place> list = new ArrayList<>();
        for (Place p : places) {
            if (p.district() != null) continue;
            for (Office o : offices) {
                if (o.district().equals(p.code()) && (dept.isEmpty() || o.dept().equals(dept))) {
                    list.add(p);
                    break;
                }
            }
        }
        return list;
    }

    /** Financial years run April to March: "2025-2026" from 1 April 2025. */
    static String finYear(LocalDate day) {
        int start = day.getMonthValue() >= 4 ? day.getYear() : day.getYear() - 1;
        return start + "-" + (start + 1);
    }

    // ---- frmgetDropdownDataMobile.php ----

    void dropdown(Call c) throws IOException {
        String dept = c.get("dept_code");
        List<Object> rows = new ArrayList<>();
        switch (c.get("action_code")) {
            case "" -> {
                for (Dept d : depts) rows.add(Json.obj("field_dept_cd", d.code(), "field_dept_desc", d.desc(), "show_subtreasury", d.subTreasury()));
                c.json(Json.obj("DepartmentList", rows));
            }
            case "GetPaymentTypeList" -> {
                for (PayType t : payTypes) if (t.dept().equals(dept)) rows.add(Json.obj("type_code", t.code(), "type_desc", t.desc()));
                c.json(Json.obj("PaymentType", rows));
            }
            case "GetDistrictList", "GetRegDistrictList", "GetLocationList" -> {
                String key = c.get("action_code").equals("GetLocationList") ? "LocationList" : "DistrictList";
                List<Place> list = c.get("action_code").equals("GetRegDistrictList") ? districtsOf("") : districtsOf(dept);
                for (Place p : list) rows.add(Json.obj("trea_code", p.code(), "trea_desc", p.name()));
                c.json(Json.obj(key, rows));
            }
            case "GetTalukaList" -> {
                Dept d = dept(dept);
                if (d != null && d.subTreasury().equals("Y")) {
                    for (Place t : talukas(c.get("trea_code"))) rows.add(Json.obj("trea_desc", t.name(), "sub_trea_code", t.code()));
                }
                c.json(Json.obj("TalukaList", rows));
            }
            case "GetOfficeList" -> {
                String taluka = c.get("sub_trea_code");
                for (Office o : offices) {
                    if (o.dept().equals(dept) && o.district().equals(c.get("trea_code")) && (taluka.isEmpty() || o.taluka().equals(taluka))) {
                        rows.add(Json.obj("office_code", o.code(), "tax_collecting_agency", o.name()));
                    }
                }
                c.json(Json.obj("OfficeList", rows));
            }
            case "GetSchemeNameList" -> {
                PayType t = payType(dept, c.get("type_code"));
                List<Object> schemes = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (Head h : heads(dept, c.get("type_code"))) {
                    if (!seen.contains(h.schemeCode())) {
                        seen.add(h.schemeCode());
                        schemes.add(Json.obj("SCHEME_CODE", h.schemeCode(), "SCHEME_DESC", h.schemeDesc()));
                    }
                    rows.add(Json.obj("SCHEME_CODE", h.schemeCode(), "SCHEME_DESC", h.schemeDesc(),
                            "RECEIPT_HEAD", h.objectCode(), "OBJECT_NAME", h.objectName()));
                }
                c.json(Json.obj("multipleScheme", t != null && t.multiple() ? "Y" : "N", "schemeList", schemes, "SchemeObjectList", rows));
            }
            case "GetFinYearList" -> {
                LocalDate today = LocalDate.now();
                for (int back = 0; back < 3; back++) {
                    String year = finYear(today.minusYears(back));
                    rows.add(Json.obj("fin_year_key", year, "fin_year_value", year));
                }
                c.json(Json.obj("FinYearList", rows));
            }
            case "GetFormIdList" -> {
                String[] forms = switch (dept) {
                    case "DSC", "HCD", "CMM" -> new String[] {"CIVIL SUIT", "CRIMINAL CASE", "APPEAL"};
                    case "IGR" -> articles.keySet().stream().map(a -> "ARTICLE " + a).toArray(String[]::new);
                    default -> new String[] {"FORM I", "FORM II"};
                };
                List<String> seen = new ArrayList<>();
                for (Head h : heads(dept, c.get("type_code"))) {
                    if (seen.contains(h.schemeCode())) continue;
                    seen.add(h.schemeCode());
                    for (String f : forms) rows.add(Json.obj("scheme_code", h.schemeCode(), "form_id", f));
                }
                c.json(Json.obj("FormIdList", rows));
            }
            case "GetCounterBankList", "GetEpaymentBankList" -> {
                boolean counter = c.get("action_code").equals("GetCounterBankList");
                (counter ? counterBanks : epaymentBanks).forEach((code, name) -> rows.add(Json.obj("bank_code", code, "bank_name", name)));
                c.json(Json.obj(counter ? "CounterBankList" : "EpaymentBankList", rows));
            }
            default -> c.text("");
        }
    }

    // ---- igr/igr_payment_without_registration_mobile_BE.php ----

    void igr(Call c) throws IOException {
        String type = c.get("payment_type");
        List<Object> rows = new ArrayList<>();
        switch (c.get("action_code")) {
            case "GetRegionWiseDistrict" -> {
                for (Place p : districtsOf("IGR")) {
                    String name = p.code().equals("1101") ? "MUMBAI/MUMBAI-SUB-URBAN" : p.name();
                    rows.add(Json.obj("DISTRICT_CODE", p.code(), "DISTRICT_NAME", name));
                }
                c.json(Json.obj("DistrictData", rows));
            }
            case "getSchemeTypeAndObject" -> {
                for (Head h : heads("IGR", type)) {
                    rows.add(Json.obj("SCHEME_CODE", h.schemeCode(), "SCHEME_DESC", h.schemeDesc(),
                            "OBJECT_CODE", h.objectCode(), "OBJECT_DESC", h.objectName()));
                }
                c.json(Json.obj("SchemeObjectData", rows));
            }
            case "getDistrictwiseTaluka" -> {
                for (Place t : talukas(c.get("district_code"))) rows.add(Json.obj("TREA_DESC", t.name(), "TREA_CODE", t.code()));
                c.json(Json.obj("TalukaData", rows));
            }
            case "getDepartMentAndDistrictWiseOffice" -> {
                Place district = district(c.get("trea_code"));
                for (Office o : offices) {
                    if (o.dept().equals("IGR") && district != null && o.district().equals(district.code())) {
                        rows.add(Json.obj("OFFICE_CODE", o.code(), "TAX_COLLECTING_AGENCY", o.name()));
                    }
                }
                c.json(Json.obj("OfficeData", rows));
            }
            case "getArticleCodes" -> {
                // registration and search fees are not paid per article
                if (typeCode(type) != 3 && typeCode(type) != 9) {
                    articles.forEach((code, desc) -> rows.add(Json.obj("ARTICLE_DESC", code + " - " + desc, "ARTICLE_CODE", code)));
                }
                c.json(Json.obj("ArticleData", rows));
            }
            default -> c.text("");
        }
    }
}
