/*
 * On tap, asks the system to open the e-scroll format circular PDF at a fixed address through the
 * hosting CircularsFragment.
 */
package fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ScrollFormatLinkListener implements View.OnClickListener{
    public final CircularsFragment fragment;
    public ScrollFormatLinkListener(CircularsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // startActivity throws ActivityNotFoundException if nothing can view this https URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/echallan/Common/GR_Circular_of_VTO/GR_e-Scroll_format_21.08.2008.pdf"));
        fragment.startActivity(intent);
    }
}
