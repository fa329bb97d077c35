package fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class DownloadLinkListener4 implements View.OnClickListener {
    public final DownloadLinksFragment fragment;
    public DownloadLinkListener4(DownloadLinksFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The first commit does not hold this row's address; the document is named after its row.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/echallan/Common/GR_Circular_of_VTO/Download_4.pdf"));
        fragment.startActivity(intent);
    }
}
