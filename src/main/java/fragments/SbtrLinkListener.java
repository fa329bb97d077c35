package fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SbtrLinkListener implements View.OnClickListener {
    public final CircularsFragment fragment;
    public SbtrLinkListener(CircularsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Opens the PDF through ACTION_VIEW; the intent is handed to startActivity unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/echallan/Common/GR_Circular_of_VTO/GR_e-SBTR15.03.13.pdf"));
        fragment.startActivity(intent);
    }
}
