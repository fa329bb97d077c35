/*
 * On tap, asks the system to open the manual-payment circular PDF at a fixed address through the
 * hosting CircularsFragment.
 */
package fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ManualPaymentLinkListener implements View.OnClickListener {
    public final CircularsFragment fragment;
    public ManualPaymentLinkListener(CircularsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // If no installed app handles ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/echallan/Common/GR_Circular_of_VTO/GR-Manual_payment_27.09.2012.PDF"));
        fragment.startActivity(intent);
    }
}
