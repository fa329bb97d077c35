/*
 * Parses the plain-text verification reply, a run of fields separated by $ with an error section
 * after the word ERROR. If the gathered error text is shorter than four characters the reply
 * counts as a success: chosen columns are stored on the verify screen, two #-separated columns are
 * joined with spaces, and the details layout replaces the submit button. Otherwise the error text
 * is shown in a one-button dialog, and an empty reply only gets a not-found toast.
 */
package app.gras.challan;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.selteza.gras.Activity.OFCVerifyChallanActivity;
import com.selteza.gras.R;

public final class OFCVerifyChallanResponseListener implements Response.Listener {
   public final OFCVerifyChallanActivity activity;

   public OFCVerifyChallanResponseListener(OFCVerifyChallanActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(Object response) {
      String result = (String) response;
      this.activity.progressDialog.dismiss();
      if (result.length() > 0) {
         // columns covers the whole body, error section included, so the success branch needs at
         // least 27 pieces; fewer makes the indexing below throw ArrayIndexOutOfBoundsException.
         String[] columns = result.split("\\$");
         // The body must have at least one character after ERROR; with none, or with no ERROR at
         // all, split returns a single piece and errorSplit[1] throws.
         String[] errorSplit = result.split("ERROR");
         String beforeError = errorSplit[0];
         // Example: a tail of $Invalid GRN splits into an empty piece and Invalid GRN, so the
         // message becomes a newline, Invalid GRN and a newline, 13 characters; a tail of only $
         // gives no pieces, since split drops trailing empty strings, and an empty message.
         String[] errorLines = errorSplit[1].split("\\$");
         String errorMessage = "";

         for (int i = 0; i < errorLines.length; i++) {
            if (errorLines[i] != null) {
               StringBuilder builder = new StringBuilder();
               builder.append(errorMessage);
               builder.append(errorLines[i]);
               builder.append("\n");
               errorMessage = builder.toString();
            }
         }

         // short error text: show the challan details, otherwise the error dialog
         if (errorMessage.length() < 4) {
            String column1 = columns[1];
            // Columns 2, 4, 6, 8, 10, 12 and 18 are stored on the activity; the reads between them
            // still need each index to exist.
            this.activity.challanStatus = columns[2];
            String column3 = columns[3];
            this.activity.challanPayee = columns[4];
            String column5 = columns[5];
            this.activity.finYear = columns[6];
            String column7 = columns[7];
            this.activity.challanDate = columns[8];
            String column9 = columns[9];
            this.activity.cinNo = columns[10];
            String column11 = columns[11];
            this.activity.partyName = columns[12];
            String column13 = columns[13];
            String column14 = columns[14];
            String column15 = columns[15];
            // Joined only when the column splits into more than one piece, and then it needs at
            // least 12; for example 1#2#...#12 becomes 1 2 ... 12. With a single piece, refundNo
            // keeps whatever value the activity held before.
            String[] refundParts = columns[16].split("\\#");
            if (refundParts.length > 1) {
               String part0 = refundParts[0];
               String part1 = refundParts[1];
               String part2 = refundParts[2];
               String part3 = refundParts[3];
               String part4 = refundParts[4];
               String part5 = refundParts[5];
               String part6 = refundParts[6];
               String part7 = refundParts[7];
               String part8 = refundParts[8];
               String part9 = refundParts[9];
               String part10 = refundParts[10];
               String part11 = refundParts[11];
               StringBuilder builder = new StringBuilder();
               builder.append(part0);
               builder.append(" ");
               builder.append(part1);
               builder.append(" ");
               builder.append(part2);
               builder.append(" ");
               builder.append(part3);
               builder.append(" ");
               builder.append(part4);
               builder.append(" ");
               builder.append(part5);
               builder.append(" ");
               builder.append(part6);
               builder.append(" ");
               builder.append(part7);
               builder.append(" ");
               builder.append(part8);
               builder.append(" ");
               builder.append(part9);
               builder.append(" ");
               builder.append(part10);
               builder.append(" ");
               builder.append(part11);
               this.activity.refundNo = builder.toString();
            }

            String column17 = columns[17];
            this.activity.defacementNo = columns[18];
            String column19 = columns[19];
            String column20 = columns[20];
            String column21 = columns[21];
            // Same scheme with 11 pieces; with a single piece verificationNo keeps its earlier
            // value.
            String[] verificationParts = columns[22].split("\\#");
            if (verificationParts.length > 1) {
               String part0 = verificationParts[0];
               String part1 = verificationParts[1];
               String part2 = verificationParts[2];
               String part3 = verificationParts[3];
               String part4 = verificationParts[4];
               String part5 = verificationParts[5];
               String part6 = verificationParts[6];
               String part7 = verificationParts[7];
               String part8 = verificationParts[8];
               String part9 = verificationParts[9];
               String part10 = verificationParts[10];
               this.activity.verificationNo = part0 + " " + part1 + " " + part2 + " " + part3 + " " + part4 + " " + part5 + " " + part6 + " " + part7 + " " + part8 + " " + part9 + " " + part10;
            }

            String column23 = columns[23];
            String column24 = columns[24];
            String column25 = columns[25];
            String column26 = columns[26];
            // 8 is View.GONE and 0 is View.VISIBLE, so the submit button disappears once the
            // details show.
            this.activity.submitButton.setVisibility(8);
            this.activity.challanDetailsLayout.setVisibility(0);
            // The nine views are filled from the stored activity fields in the pairing written
            // below; refundNo and verificationNo may still hold values from an earlier reply.
            this.activity.grnText.setText(this.activity.challanStatus);
            this.activity.entryDateText.setText(this.activity.challanPayee);
            this.activity.amountText.setText(this.activity.finYear);
            this.activity.cinText.setText(this.activity.challanDate);
            this.activity.partyNameText.setText(this.activity.cinNo);
            this.activity.verificationNoText.setText(this.activity.partyName);
            this.activity.defacementNoText.setText(this.activity.refundNo);
            this.activity.refundNoText.setText(this.activity.defacementNo);
            this.activity.accDetailsText.setText(this.activity.verificationNo);
         } else {
            String title = this.activity.getResources().getString(R.string.error);
            String okText = this.activity.getResources().getString(R.string.ok);
            Dialog dialog = new Dialog(this.activity);
            // Not cancelable, so back presses and outside taps leave it open and it closes through
            // its OK button.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_single_btn);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height; the transparent ColorDrawable
            // replaces the window's default background.
            attributes.width = -1;
            attributes.height = -2;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_msg)).setText(errorMessage);
            TextView okButton = (TextView) dialog.findViewById(R.id.btn_first);
            okButton.setText(okText);
            okButton.setOnClickListener(new DialogDismissOnClickListener(dialog));
            dialog.show();
         }
      } else {
         Toast.makeText(this.activity, this.activity.getResources().getString(R.string.recordsNotFound), 1).show();
      }
   }
}
