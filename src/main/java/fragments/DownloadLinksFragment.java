/*
 * Inflates the download-links screen and wires TextViews tv1 through tv5 to five separate
 * listeners, each constructed with this fragment. The ItemClickListener callback does nothing.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selteza.gras.R;

import app.common.ItemClickListener;

public final class DownloadLinksFragment extends Fragment implements ItemClickListener {
    public View rootView;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide tv1 to tv5 as TextViews, otherwise the casts or
        // setOnClickListener calls below fail while the view is being created.
        rootView = inflater.inflate(R.layout.fragment_download_links, container, false);

        ((TextView) rootView.findViewById(R.id.tv1)).setOnClickListener(new DownloadLinkListener1(this));

        ((TextView) rootView.findViewById(R.id.tv2)).setOnClickListener(new DownloadLinkListener2(this));

        ((TextView) rootView.findViewById(R.id.tv3)).setOnClickListener(new DownloadLinkListener3(this));

        ((TextView) rootView.findViewById(R.id.tv4)).setOnClickListener(new DownloadLinkListener4(this));

        ((TextView) rootView.findViewById(R.id.tv5)).setOnClickListener(new DownloadLinkListener5(this));
        return rootView;
    }

    /**
     * Empty; taps are handled by the five per-view listeners.
     */
    @Override
    public void onClick(View view) {

    }
}
