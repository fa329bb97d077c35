/*
 * Shows a list of payment records in a RecyclerView, one HashMap of string fields per row.
 * onCreateViewHolder inflates the row layout, and the holder wires its clickable views to one
 * handler. onBindViewHolder reformats the date, maps the pay-mode and forward-flag codes to text
 * and button visibility, and attaches a ChallanDetails object built from the row as the tag of
 * every clickable view. Clicks go to the shared clickListener, which stays null until a caller
 * sets it; until then, clicks are ignored.
 */
package app.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ChallanDetails;
import app.common.ItemClickListener;

import com.selteza.gras.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class for Transaction History
 */
public final class TransactionAdapter extends RecyclerView.Adapter {
   /**
    * Each map is read by fixed keys such as date, payMode, FORWARD_FLAG, txnId and hideShow;
    * several of them must be present and non-null or binding throws.
    */
   public ArrayList<HashMap<String, String>> items;
   public Context context;
   /**
    * Receives only the clicked View; the row's data reaches it through that view's tag.
    */
   public ItemClickListener clickListener;

   public TransactionAdapter(Context context, ArrayList<HashMap<String, String>> items)
   {
      this.items=items;
      this.context=context;
   }


   public final class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
     public TextView dateText,grnText,paymentTypeText,officeText,amountText, payModeText,statusText,repeatButton, verifyButton, hideShowText;
     public ImageView printImage;
     public LinearLayout detailsLayout, hideShowLayout;
     public TransactionViewHolder(View view){
       super(view);
       hideShowLayout = view.findViewById(R.id.ll_hide_show);
        hideShowText = view.findViewById(R.id.tv_hide_show);
        dateText=view.findViewById(R.id.tv_date);
        grnText=view.findViewById(R.id.tv_grn);
        paymentTypeText=view.findViewById(R.id.tv_pay_type);
        officeText=view.findViewById(R.id.tv_ofc_loc);
        amountText=view.findViewById(R.id.tv_amt);
        payModeText=view.findViewById(R.id.tv_mod_pay);
        statusText=view.findViewById(R.id.tv_status);
        repeatButton = view.findViewById(R.id.tv_repeat);
        verifyButton = view.findViewById(R.id.tv_verify);
        printImage = view.findViewById(R.id.img_print);
        // All five clickable views share this holder as their listener, so the handler must tell
        // them apart by the View passed in.
        printImage.setOnClickListener(this);
         detailsLayout = view.findViewById(R.id.ll_details);
       detailsLayout.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        hideShowText.setOnClickListener(this);
     }

      @Override
      public void onClick(View v) {
          // A missing listener makes clicks a no-op instead of throwing.
          if (clickListener != null) {
              getAdapterPosition();
              clickListener.onClick(v);
          }
      }

  }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.transaction_adapter, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // Expects year, month and day separated by hyphens; fewer than three parts throws
       // ArrayIndexOutOfBoundsException, and extra parts are ignored.
       String date = items.get(position).get("date");
       String[] res = date.split("-");
       String year = res[0];
       String month = res[1];
       String day = res[2];

       // Reorders the parts to day/month/year without parsing, so leading zeros and any suffix
       // after the day part are kept as they came.
       String date_00 = day + "/" + month + "/" + year;

       TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
       transactionViewHolder.dateText.setText(date_00);
       transactionViewHolder.grnText.setText((items.get(position).get("GRN")));
       transactionViewHolder.paymentTypeText.setText((items.get(position).get("paymentType")));
       transactionViewHolder.officeText.setText((items.get(position).get("office")));
       transactionViewHolder.amountText.setText(" ₹ "+(items.get(position).get("amount")));
       // payMode is trimmed before comparing. E, M, PG and U each pick a label followed by the
       // bank code, and any other code clears the text so a recycled view shows no stale mode.
       if((items.get(position).get("payMode")).trim().equals("E")){
           transactionViewHolder.payModeText.setText(context.getResources().getString(R.string.ePayment) +" - "+items.get(position).get("bankCode"));
       }
       else if((items.get(position).get("payMode")).trim().equals("M")){
           transactionViewHolder.payModeText.setText(context.getResources().getString(R.string.paymentAcrossBank) +" - "+items.get(position).get("bankCode"));
       }
       else if((items.get(position).get("payMode")).trim().equals("PG")){
           transactionViewHolder.payModeText.setText(context.getResources().getString(R.string.sbiEpayPayment) +" - "+items.get(position).get("bankCode"));
       }
       else if((items.get(position).get("payMode")).trim().equals("U")){
           transactionViewHolder.payModeText.setText(context.getResources().getString(R.string.paymentWithUpi) +" - "+items.get(position).get("bankCode"));
       }
       else {
           transactionViewHolder.payModeText.setText("");
       }


       // Only this check trims the flag; the later ones compare it as is. Each branch sets the
       // status text, the verify button's label and visibility, and the print icon's visibility. A
       // flag matching none of them leaves those views as a previously bound row left them.
       if ((items.get(position).get("FORWARD_FLAG")).trim().equals("A")) {
           transactionViewHolder.statusText.setText("Abort");
           transactionViewHolder.verifyButton.setText((context.getResources().getString(R.string.verify)));
           transactionViewHolder.verifyButton.setVisibility(View.VISIBLE);
           transactionViewHolder.printImage.setVisibility(View.GONE);
       }
        else if ((items.get(position).get("FORWARD_FLAG")).equals("P")) {
          transactionViewHolder.statusText.setText("Pending");
          transactionViewHolder.verifyButton.setVisibility(View.VISIBLE);
          transactionViewHolder.verifyButton.setText((context.getResources().getString(R.string.verify)));
          transactionViewHolder.printImage.setVisibility(View.GONE);
       }
       else if ((items.get(position).get("FORWARD_FLAG")).equals("Y")) {
              transactionViewHolder.statusText.setText("Successful");
              transactionViewHolder.verifyButton.setVisibility(View.VISIBLE);
              transactionViewHolder.verifyButton.setText((context.getResources().getString(R.string.printChallan)));
              transactionViewHolder.printImage.setVisibility(View.VISIBLE);
       }

       else if ((items.get(position).get("FORWARD_FLAG")).equals("N")) {
              // Failed records hide the button entirely.
              transactionViewHolder.statusText.setText("Failed");
              transactionViewHolder.verifyButton.setText((context.getResources().getString(R.string.verify)));
              transactionViewHolder.verifyButton.setVisibility(View.GONE);
              transactionViewHolder.printImage.setVisibility(View.GONE);
       }

       else if ((items.get(position).get("FORWARD_FLAG")).equals("null")) {
              transactionViewHolder.statusText.setText("Unknown");
              transactionViewHolder.verifyButton.setText((context.getResources().getString(R.string.verify)));
              transactionViewHolder.verifyButton.setVisibility(View.VISIBLE);
              transactionViewHolder.printImage.setVisibility(View.GONE);
       }

           ChallanDetails challanDetails=new ChallanDetails();
           // txnId must be a decimal integer string; otherwise parseInt throws
           // NumberFormatException during binding.
           challanDetails.txnId=(Integer.parseInt(items.get(position).get("txnId")));
           challanDetails.grn=(items.get(position).get("GRN"));
           challanDetails.amount=(items.get(position).get("amount"));
           challanDetails.paymentType=(items.get(position).get("paymentType"));
           challanDetails.paymentTypeCode=(items.get(position).get("paymentTypeCode"));
           challanDetails.bankCode=(items.get(position).get("bankCode"));
           challanDetails.deptCode=(items.get(position).get("deptCode"));
           challanDetails.department=(items.get(position).get("department"));
           challanDetails.forwardFlag=(items.get(position).get("FORWARD_FLAG"));
           challanDetails.payMode=(items.get(position).get("payMode"));
           challanDetails.district=(items.get(position).get("district"));
           challanDetails.districtCode=(items.get(position).get("districtCode"));
           challanDetails.office=(items.get(position).get("office"));
           challanDetails.isHaveTaluka=(items.get(position).get("isHaveTaluka"));
           challanDetails.isExpired=(items.get(position).get("IS_EXPIRED"));
           // The screens read the same values under these names too.
           challanDetails.position=challanDetails.selectedIndex=challanDetails.txnId;
           challanDetails.verifiedFlag=challanDetails.isVerified=challanDetails.forwardFlag;
           challanDetails.districtName=challanDetails.district;
           challanDetails.status=challanDetails.isExpired;
           // The same object goes on every clickable view, so whichever one is clicked carries the
           // whole row.
           transactionViewHolder.printImage.setTag(challanDetails);
           transactionViewHolder.detailsLayout.setTag(challanDetails);
           transactionViewHolder.repeatButton.setTag(challanDetails);
           transactionViewHolder.verifyButton.setTag(challanDetails);
           transactionViewHolder.hideShowText.setTag(challanDetails);

       // Any value other than exactly hide shows the extra details with a hide label; a null value
       // throws NullPointerException.
       if((items.get(position).get("hideShow").equals("hide"))){
          transactionViewHolder.hideShowText.setText(context.getResources().getString(R.string.showMore));
          transactionViewHolder.hideShowLayout.setVisibility(View.GONE);
       }else{
           transactionViewHolder.hideShowText.setText( context.getResources().getString(R.string.hide));
           transactionViewHolder.hideShowLayout.setVisibility(View.VISIBLE);
         }


    }

    /**
     * Reads the list passed to the constructor directly, so changes to it need a notify call on
     * the adapter before the view reflects them.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }



}
