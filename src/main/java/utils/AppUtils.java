/*
 * Stateless helpers for the screens: a connectivity check, input validators, a SHA-1 hex digest, a
 * one-button alert dialog and a switch to the saved UI language. Most validators and both network
 * checks are thin aliases that delegate to a single method, such as isNotEmpty or
 * isNetworkAvailable. Changing that method therefore changes every alias at once. The instance
 * methods need an AppUtils object, while isValidPassword and the hashing methods are static.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.selteza.gras.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.gras.challan.DialogUtils;

/**
 * Network, input and locale helpers shared by the screens.
 */
public class AppUtils {
    /**
     * Public page that verifies a challan paid without registration (GRN and AMOUNT are posted).
     */
    public String verifyChallanNewURL = "https://gras.mahakosh.gov.in/echallan/mobileapp/models/frmgetgrnverifyBE_mobile.php";

    /**
     * A missing ConnectivityManager or no active network both leave info null, so the result is
     * false rather than an exception.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same result as isNetworkAvailable.
     */
    public boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Trims before measuring, so null, "" and "   " all give false.
     */
    public boolean isNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * The aliases down to isValidInput all return isNotEmpty's result unchanged.
     */
    public boolean isNonEmpty(String value) {
        return isNotEmpty(value);
    }

    public boolean isFilled(String value) {
        return isNotEmpty(value);
    }

    public boolean hasValue(String value) {
        return isNotEmpty(value);
    }

    public boolean hasText(String value) {
        return isNotEmpty(value);
    }

    public boolean isValid(String value) {
        return isNotEmpty(value);
    }

    public boolean isValidString(String value) {
        return isNotEmpty(value);
    }

    public boolean isValidText(String value) {
        return isNotEmpty(value);
    }

    public boolean isValidInput(String value) {
        return isNotEmpty(value);
    }

    public boolean isValidAmount(Long amount) {
        return amount != null && amount > 0;
    }

    /**
     * Null or blank input fails in isNotEmpty before parsing. " 250 " passes after the trim, "0"
     * and "-5" give false, and "12.5" or a number beyond Long's range give false through
     * NumberFormatException.
     */
    public boolean isValidAmount(String amount) {
        try {
            return isNotEmpty(amount) && Long.parseLong(amount.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * matches needs the whole string to fit, so exactly ten digits with no spaces or plus sign
     * pass; "12345 67890" fails.
     */
    public boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{10}");
    }

    public boolean isValidMobileNo(String mobile) {
        return isValidMobile(mobile);
    }

    public boolean isValidPin(String pin) {
        return pin != null && pin.matches("\\d{6}");
    }

    public boolean isValidEmail(String email) {
        return email != null && email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    public boolean isValidStdCode(String stdCode) {
        // A leading 0 and then one to four digits: "022" passes, "22" fails.
        return stdCode != null && stdCode.matches("0\\d{1,4}");
    }

    public boolean isValidLandline(String landline) {
        return landline != null && landline.matches("\\d{6,8}");
    }

    public boolean isValidPan(String pan) {
        // Upper-cased first, so lower-case input passes too: five letters, four digits and one
        // letter.
        return pan != null && pan.toUpperCase(Locale.ROOT).matches("[A-Z]{5}\\d{4}[A-Z]");
    }

    public boolean isValidGrn(String grn) {
        // Trimmed first; 8 to 20 letters or digits with nothing else.
        return grn != null && grn.trim().matches("[A-Za-z0-9]{8,20}");
    }

    /**
     * 8 to 15 characters with at least one letter, one digit and one special character.
     */
    public static boolean isValidPassword(String password) {
        // The length bounds are checked first, then three find-anywhere patterns. "abc12345" fails
        // for lack of a special character, "abc1234!" passes, and a space counts as special.
        return password != null && password.length() >= 8 && password.length() <= 15
                && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*")
                && password.matches(".*[^A-Za-z0-9].*");
    }

    /**
     * SHA-1 of the text's ISO-8859-1 bytes, as 40 lower-case hex digits.
     */
    public static String hash(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        // Characters that ISO-8859-1 cannot encode become '?' bytes, so texts differing only in
        // such characters give the same digest. A null text throws.
        byte[] bytes = digest.digest(text.getBytes("iso-8859-1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives 0..255 and %02x pads to two digits, so 0x0a becomes "0a" and the 20
            // digest bytes give 40 characters.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    public static String hashString(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return hash(text);
    }

    public static String encrypt(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return hash(text);
    }

    public void showAlertDialog(Activity activity, String title, String message, String buttonText) {
        // The texts go onto the single-button layout's views, and the button only dismisses the
        // dialog.
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_single_btn);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
        TextView button = dialog.findViewById(R.id.btn_first);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Applies the language saved under "lang_setting" in the default preferences ("en" if none).
     */
    public void setAppLocale(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        Locale locale = new Locale(prefs.getString("lang_setting", "en"));
        Locale.setDefault(locale);
        // Both the application and activity resources are updated, so strings loaded through
        // either follow the language. Views already inflated keep their old text.
        for (Resources resources : new Resources[]{activity.getApplicationContext().getResources(), activity.getResources()}) {
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    public void configureActivity(Activity activity) {
        setAppLocale(activity);
    }

    /**
     * Empty; calling it has no effect.
     */
    public void initialize(Context context) {
    }
}
