package api;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests the SMS gateway asks for. The account values are placeholders, the same ones
 * DraftChallanActivity passes as username and sender id.
 */
public final class SmsDigest {
    public static final String USERNAME = "YOUR_SMS_USERNAME";
    public static final String PASSWORD = "YOUR_SMS_PASSWORD";
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static final String SECURE_KEY = "YOUR_SECURE_KEY";

    /**
     * SHA-1 of the account password, as lower-case hex.
     */
    public static String passwordDigest() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return hex("SHA-1", PASSWORD);
    }

    /**
     * SHA-512 of username + sender id + message + secure key, as lower-case hex.
     */
    public static String messageKey(String message) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return hex("SHA-512", USERNAME + SENDER_ID + message + SECURE_KEY);
    }

    private static String hex(String algorithm, String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
