/*
 * Turns the deface reply into a dialog on the deface activity. The reply is split on "$", and the
 * second field picks between a details dialog and an error dialog that shows the third field. An
 * empty reply only shows a not-found toast. The progress dialog is dismissed first in every case.
 */
package app.gras.challan;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.gras.Activity.DefaceChallanActivity;
import com.selteza.gras.R;

import com.android.volley.Response;

public final class DefaceResponseListener implements Response.Listener {
    public final DefaceChallanActivity activity;

    public DefaceResponseListener(DefaceChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        this.activity.progressDialog.dismiss();
        if (response.length() > 0) {
            // The reply needs at least three fields, or five when the status is DEFACEMENTNO, or
            // the indexing throws; e.g. "0$DEFACEMENTNO$msg$R1$D1" splits into five parts with
            // index 1 being "DEFACEMENTNO" and index 0 whatever precedes the first "$".
            String[] stringArray = response.split("\\$");
            String defaceStatus = stringArray[1];
            String grnMessage = stringArray[2];
            // Only this exact status shows the "Defaced Successfully" details dialog; any other
            // value, including one that differs only in case, takes the failure dialog.
            if (defaceStatus.equals("DEFACEMENTNO")) {
                String receiptNumber = stringArray[3];
                String receiptDate = stringArray[4];

                String grnNumber = this.activity.grnNo;

                Dialog alertDialog = new Dialog(this.activity);
                // Not cancelable, so the back key cannot close it and only its button does.
                alertDialog.setCancelable(false);
                alertDialog.setContentView(R.layout.custom_deface_details);
                // Full screen width and wrapping height, with a transparent window background
                // behind the layout.
                WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(layoutParams);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView1 = alertDialog.findViewById(R.id.tv_msg);
                textView1.setText("Defaced Successfully");
                TextView textView2 = alertDialog.findViewById(R.id.tv_grn_no);
                TextView textView3 = alertDialog.findViewById(R.id.tv_amt);
                TextView textView4 = alertDialog.findViewById(R.id.tv_total_amt);
                textView3.setText(this.activity.amountText);
                textView2.setText(this.activity.grnNo);
                // Shows cancellationAmount, the total that PartialCancelRequest.getParams writes
                // to the activity.
                textView4.setText(this.activity.cancellationAmount);
                Button button = alertDialog.findViewById(R.id.btn_first);
                // The button closes the dialog and then sends a back press to the activity.
                button.setOnClickListener(new DefaceDismissBackListener(this.activity, alertDialog));
                alertDialog.show();

            } else {

                final Dialog alertDialog = new Dialog(this.activity);
                alertDialog.setCancelable(false);
                alertDialog.setContentView(R.layout.custom_deface_error);
                WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(layoutParams);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView1 = alertDialog.findViewById(R.id.tv_msg);
                textView1.setText("Failed...");
                TextView textView2 = alertDialog.findViewById(R.id.tv_error);
                textView2.setText(grnMessage);
                Button button = alertDialog.findViewById(R.id.btn_first);
                final Dialog finalAlertDialog = alertDialog;
                // The failure dialog's button only dismisses it, leaving the deface activity open.
                button.setOnClickListener(new DismissDialogListener(finalAlertDialog));
                alertDialog.show();
            }
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
        }

    }
}
