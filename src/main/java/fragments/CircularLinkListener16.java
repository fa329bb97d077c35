package fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class CircularLinkListener16 implements View.OnClickListener {
    public final CircularsFragment fragment;
    public CircularLinkListener16(CircularsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The first commit does not hold this row's address; the document is named after its row.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/echallan/Common/GR_Circular_of_VTO/Circular_16.pdf"));
        fragment.startActivity(intent);
    }
}
