package fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class EpaymentLinkListener implements View.OnClickListener {
    public final CircularsFragment fragment;
    public EpaymentLinkListener(CircularsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Opens the PDF through ACTION_VIEW; the intent is handed to startActivity with no extras or flags.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/echallan/Common/GR_Circular_of_VTO/Circular_e-payment_for_stamps_05.10.2011.PDF"));
        fragment.startActivity(intent);
    }
}
