package app.common;

/**
 * One row of a transaction list, as the adapters fill it and the screens read it back.
 */
public class ChallanDetails {
    public int txnId, position, selectedIndex;
    public String grn, amount, paymentType, paymentTypeCode, bankCode, deptCode, department, forwardFlag, payMode,
            district, districtCode, districtName, office, officeName, isHaveTaluka, isExpired, status, mode, expiryFlag,
            verifiedFlag, isVerified;
}
