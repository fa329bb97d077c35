package app.gras.challan;

import android.app.Activity;
import android.app.Dialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Dialog, date and list helpers shared by the screens.
 */
public final class DialogUtils {

    public static Dialog createDialog(Activity activity, boolean cancelable, int layoutRes) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(cancelable);
        dialog.setContentView(layoutRes);
        return dialog;
    }

    /**
     * Compares now with a time stored in the given format, read with a 24-hour clock (as the
     * logins store it), in time order: above 0 when now is later (a session expiry in the past),
     * 0 when equal, below 0 when earlier or not readable.
     */
    public static int compareFormattedDate(Calendar now, SimpleDateFormat format, String stored) {
        SimpleDateFormat format24 = new SimpleDateFormat(format.toPattern().replace('h', 'H'));
        try {
            return format24.parse(format24.format(now.getTime())).compareTo(format24.parse(stored));
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * Empties the list and returns its first row, the "Select ..." entry.
     */
    public static HashMap<String, String> resetAndBuildMap(ArrayList<HashMap<String, String>> list, String key1, String value1,
            String key2, String value2) {
        list.clear();
        HashMap<String, String> row = new HashMap<>();
        row.put(key1, value1);
        row.put(key2, value2);
        return row;
    }
}
