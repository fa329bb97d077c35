package converter;

/**
 * Writes a whole amount in words in the Indian system (crore, lakh, thousand, hundred), e.g.
 * 125050 gives "One Lakh Twenty Five Thousand Fifty".
 */
public final class AmountInWords {
    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    public static String convert(long amount) {
        if (amount == 0) {
            return "Zero";
        }
        StringBuilder words = new StringBuilder();
        // Crores above 99 are written out again in the same system, e.g. "One Hundred Crore".
        if (amount >= 10000000) {
            words.append(convert(amount / 10000000)).append(" Crore ");
            amount %= 10000000;
        }
        words.append(part(amount / 100000, "Lakh"));
        words.append(part(amount / 1000 % 100, "Thousand"));
        words.append(part(amount / 100 % 10, "Hundred"));
        words.append(belowHundred((int) (amount % 100)));
        return words.toString().trim();
    }

    private static String part(long count, String name) {
        return count == 0 ? "" : belowHundred((int) count) + " " + name + " ";
    }

    private static String belowHundred(int n) {
        return n < 20 ? UNITS[n] : (TENS[n / 10] + " " + UNITS[n % 10]).trim();
    }
}
