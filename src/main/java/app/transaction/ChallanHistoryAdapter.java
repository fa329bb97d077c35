/*
 * Shows a list of challan payment records in a RecyclerView, one row per map of string fields.
 * onCreateViewHolder inflates a row, and ChallanViewHolder looks up its views and registers itself
 * as their click handler. onBindViewHolder then fills the texts from the map at that position,
 * picks the payment-mode and status labels from coded values, and tags four clickable views with a
 * ChallanDetails built from the same map. Clicks go through the holder to the adapter's shared
 * mClickListener, which can read the record from the clicked view's tag.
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

public final class ChallanHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference in the constructor, not copied, so changes to this list show only after
     * the owner notifies the adapter. Each map must hold every key read in onBindViewHolder,
     * because a missing key yields null and the following trim, equals, split or parseInt call
     * throws.
     */
    public ArrayList<HashMap<String, String>> mListName;
    /**
     * Used only to resolve string resources for the mode, status and toggle labels.
     */
    public Context mContext;
    /**
     * Assigned by the owner after construction; while it is null, clicks on any row view are
     * ignored. Holders read it at click time, so it may be set after rows already exist.
     */
    public ItemClickListener mClickListener;

    public ChallanHistoryAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        mListName = list;
        this.mContext = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challan_history_adapter, parent, false);
        ChallanViewHolder vh = new ChallanViewHolder(view);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChallanViewHolder holder = (ChallanViewHolder) viewHolder;
        // Splits the stored date on hyphens and joins the parts in reverse order with slashes, so
        // "y-m-d" becomes "d/m/y". A value with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] dt = mListName.get(position).get("date").split("-");

        String date = dt[2] + "/" + dt[1] + "/" + dt[0];
        holder.mTvDate.setText(date);
        holder.mTvGrn.setText(mListName.get(position).get("GRN"));
        holder.mTvPayType.setText(mListName.get(position).get("paymentType"));
        holder.mTvLoc.setText(mListName.get(position).get("office"));
        holder.mTvAmt.setText(" \u20B9 " + mListName.get(position).get("amount"));

        // Maps the trimmed payMode code to a label followed by the bank code: E gives e-payment, M
        // payment across bank, and PG and U their own resource strings. Any other code clears the
        // text, so a recycled row shows no old mode.
        if (mListName.get(position).get("payMode").trim().equals("E")) {
            holder.mTvMode.setText(mContext.getResources().getString(R.string.ePayment) + " - " + mListName.get(position).get("bankCode"));
        } else if (mListName.get(position).get("payMode").trim().equals("M")) {
            holder.mTvMode.setText(mContext.getResources().getString(R.string.paymentAcrossBank) + " - " + mListName.get(position).get("bankCode"));
        } else if (mListName.get(position).get("payMode").trim().equals("PG")) {
            holder.mTvMode.setText(mContext.getResources().getString(R.string.sbiEpayPayment) + " - " + mListName.get(position).get("bankCode"));
        }
        else if (mListName.get(position).get("payMode").trim().equals("U")) {
            holder.mTvMode.setText(mContext.getResources().getString(R.string.paymentWithUpi) + " - " + mListName.get(position).get("bankCode"));
        }
        else {
            holder.mTvMode.setText("");
        }

        // Turns FORWARD_FLAG into a status word and sets the action link. A gives Abort, P gives
        // Pending and the literal text "null" gives Unknown, each with a visible verify link. Y
        // gives Successful with the link relabelled to print the challan, and N gives Failed with
        // the link hidden. Only A is trimmed before comparison, so the other codes must match
        // exactly.
        if (mListName.get(position).get("FORWARD_FLAG").trim().equals("A")) {
            holder.mTvStatus.setText("Abort");
            holder.mTvVerify.setText(mContext.getResources().getString(R.string.verify));
            holder.mTvVerify.setVisibility(View.VISIBLE);
        } else if (mListName.get(position).get("FORWARD_FLAG").equals("P")) {
            holder.mTvStatus.setText("Pending");
            holder.mTvVerify.setVisibility(View.VISIBLE);
            holder.mTvVerify.setText(mContext.getResources().getString(R.string.verify));
        } else if (mListName.get(position).get("FORWARD_FLAG").equals("Y")) {
            holder.mTvStatus.setText("Successful");
            holder.mTvVerify.setVisibility(View.VISIBLE);
            holder.mTvVerify.setText(mContext.getResources().getString(R.string.printChallan));
        } else if (mListName.get(position).get("FORWARD_FLAG").equals("N")) {
            holder.mTvStatus.setText("Failed");
            holder.mTvVerify.setText(mContext.getResources().getString(R.string.verify));
            holder.mTvVerify.setVisibility(View.GONE);
        } else if (mListName.get(position).get("FORWARD_FLAG").equals("null")) {
            holder.mTvStatus.setText("Unknown");
            holder.mTvVerify.setText(mContext.getResources().getString(R.string.verify));
            holder.mTvVerify.setVisibility(View.VISIBLE);
        }
        // Collects the row's fields into one ChallanDetails so a click handler can recover the
        // whole record from whichever view was tapped. txnId goes through Integer.parseInt and
        // throws NumberFormatException when it is not a plain integer.
        ChallanDetails challanDetails = new ChallanDetails();
        challanDetails.txnId = Integer.parseInt(mListName.get(position).get("txnId"));
        challanDetails.grn = mListName.get(position).get("GRN");
        challanDetails.amount = mListName.get(position).get("amount");
        challanDetails.bankCode = mListName.get(position).get("bankCode");
        challanDetails.status = mListName.get(position).get("FORWARD_FLAG");
        challanDetails.mode = mListName.get(position).get("payMode");
        challanDetails.officeName = mListName.get(position).get("office");
        challanDetails.expiryFlag = mListName.get(position).get("IS_EXPIRED");

        // The same object is tagged on all four clickable views, because the holder forwards only
        // the clicked View to mClickListener.
        holder.mImgPrint.setTag(challanDetails);
        holder.mLlDetails.setTag(challanDetails);
        holder.mTvVerify.setTag(challanDetails);
        holder.mTvHideShow.setTag(challanDetails);

        // Any hideShow value other than "hide" shows the extra block expanded with a hide label;
        // "hide" collapses it and offers show more instead.
        if(mListName.get(position).get("hideShow").equals("hide")){
            holder.mTvHideShow.setText(mContext.getResources().getString(R.string.showMore));
            holder.mLlHideShow.setVisibility(View.GONE);
        } else {
            holder.mTvHideShow.setText(mContext.getResources().getString(R.string.hide));
            holder.mLlHideShow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final int getItemCount() {
        return mListName.size();
    }

    /**
     * A non-static inner class, so its onClick reaches the enclosing adapter's current
     * mClickListener.
     */
    public final class ChallanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTvDate, mTvGrn, mTvLoc, mTvPayType, mTvMode, mTvStatus,
                mTvVerify, mTvHideShow;
        public TextView mTvAmt;
        public ImageView mImgPrint;
        public LinearLayout mLlDetails, mLlHideShow;

        public ChallanViewHolder(View view) {
            super(view);
            mLlHideShow = view.findViewById(R.id.ll_hide_show);
            mTvHideShow = view.findViewById(R.id.tv_hide_show);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvGrn = view.findViewById(R.id.tv_grn);
            mTvPayType = view.findViewById(R.id.tv_pay_type);
            mTvLoc = view.findViewById(R.id.tv_ofc_loc);
            mTvAmt = view.findViewById(R.id.tv_amt);
            mTvMode = view.findViewById(R.id.tv_mod_pay);
            mTvStatus = view.findViewById(R.id.tv_status);
            mTvVerify = view.findViewById(R.id.tv_verify);
            mImgPrint = view.findViewById(R.id.img_print);
            // The holder is the single listener for the print icon, the details block, the verify
            // link and the toggle link. The clicked view is passed on unchanged, so the receiver
            // tells them apart by id or tag.
            mImgPrint.setOnClickListener(this);
            mLlDetails = view.findViewById(R.id.ll_details);
            mLlDetails.setOnClickListener(this);
            mTvVerify.setOnClickListener(this);
            mTvHideShow.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (mClickListener != null) mClickListener.onClick(v);

        }
    }
}
