/*
 * Dialog button handler that opens a transaction's challan PDF. An expired challan gets a message
 * dialog, a PDF already saved locally is offered to a viewer app, and a missing one is downloaded.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selteza.gras.Activity.TransactionsActivity;
import com.selteza.gras.R;

import java.io.File;

public final class TransactionPdfListener implements View.OnClickListener {
    public final TransactionsActivity activity;
    public final Dialog dialog;

    public TransactionPdfListener(TransactionsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        // The comparison is exact and case-sensitive, so only the lowercase string expired takes
        // this branch.
        if (activity.status.equals("expired")) {
            activity.showSingleButtonDialog(activity, activity.getResources()
                    .getString(R.string.validityExpire), activity.getResources()
                    .getString(R.string.ok));
        } else {
            // Where downloadChallanPdf saves it: <app external files dir>/<GRN>.pdf.
            File file = new File(activity.getExternalFilesDir(null), activity.GRN + ".pdf");
            if (file.exists()) {
                // The ACTION_VIEW intent with the application/pdf type is wrapped in a chooser so
                // the user picks a viewer. NO_HISTORY keeps the viewer out of the back stack once
                // the user leaves it.
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setDataAndType(Uri.fromFile(file), "application/pdf");
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent intent = Intent.createChooser(target, activity.getResources()
                        .getString(R.string.openFile));
                // When no app can open the PDF, the exception is swallowed and nothing is shown to
                // the user.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {

                }
            } else {
                activity.downloadChallanPdf();
            }
        }
    }

}
