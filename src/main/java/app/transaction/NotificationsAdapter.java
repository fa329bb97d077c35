/*
 * Binds a list of notification maps to RecyclerView rows, each row showing the title and details
 * entries of its map. The row's view holder registers itself on the whole row and forwards taps to
 * the adapter's mClickListener when one is set.
 */
package app.transaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ItemClickListener;
import com.selteza.gras.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class NotificationsAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference. A map without a title or details entry passes null to setText, which
     * leaves that TextView empty.
     */
    public ArrayList<HashMap<String, String>> mListName;
    public ItemClickListener mClickListener;

    public NotificationsAdapter(ArrayList<HashMap<String, String>> list) {
        mListName = list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_adapter, parent, false);
        NotificationViewHolder vh = new NotificationViewHolder(view);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        holder.mTvTitle.setText(mListName.get(position).get("title"));
        holder.mTvDetails.setText(mListName.get(position).get("details"));
    }

    @Override
    public final int getItemCount() {
        return mListName.size();
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTvTitle, mTvDetails;

        public NotificationViewHolder(View view) {
            super(view);
            // The whole row is the click target, so the listener receives the row view rather than
            // one of its children.
            view.setOnClickListener(this);
            mTvTitle = view.findViewById(R.id.tv_noti_title);
            mTvDetails = view.findViewById(R.id.tv_noti);
        }

        @Override
        public final void onClick(View v) {
            // Reads the adapter's listener at click time, so it may be assigned after rows are
            // created; nothing happens while it is null.
            if (mClickListener != null) mClickListener.onClick(v);

        }
    }
}
