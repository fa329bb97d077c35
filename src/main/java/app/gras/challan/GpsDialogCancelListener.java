/*
 * Negative-button handler for the GPS prompt that cancels whichever dialog was clicked.
 */
package app.gras.challan;

import android.content.DialogInterface;

public final class GpsDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
