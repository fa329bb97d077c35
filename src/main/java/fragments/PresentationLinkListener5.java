package fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PresentationLinkListener5 implements View.OnClickListener {
    public final PresentationFragment fragment;
    public PresentationLinkListener5(PresentationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The first commit does not hold this row's address; the document is named after its row.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/echallan/Common/GR_Circular_of_VTO/Presentation_5.pdf"));
        fragment.startActivity(intent);
    }
}
