/*
 * On tap, asks the system to open the circular on accounting of e-receipts of stamps, a PDF at a
 * fixed address, through the hosting CircularsFragment.
 */
package fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class StampAccountingLinkListener implements View.OnClickListener {
    public final CircularsFragment fragment;
    public StampAccountingLinkListener(CircularsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Without an app able to handle ACTION_VIEW here, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/echallan/Common/GR_Circular_of_VTO/Circular-26.7.12Accounting_of_e-recipt_of_stamp.PDF"));
        fragment.startActivity(intent);
    }
}
