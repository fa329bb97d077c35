/*
 * Inflates the user-guide screen and attaches a separate listener, constructed with this fragment,
 * to each of the TextViews tv1 through tv6. The fragment's own ItemClickListener callback is
 * empty, so every tap is handled by the per-view listeners.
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

public final class UserGuideFragment extends Fragment implements ItemClickListener {
    public View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container. tv1 to tv6 must exist in this layout as TextViews, or view creation fails on
        // the cast or the listener call.
        rootView = inflater.inflate(R.layout.fragment_user_guide, container, false);
        ((TextView) rootView.findViewById(R.id.tv1)).setOnClickListener(new UserGuideLinkListener1(this));

        ((TextView) rootView.findViewById(R.id.tv2)).setOnClickListener(new UserGuideLinkListener2(this));

        ((TextView) rootView.findViewById(R.id.tv3)).setOnClickListener(new UserGuideLinkListener3(this));

        ((TextView) rootView.findViewById(R.id.tv4)).setOnClickListener(new UserGuideLinkListener4(this));

        ((TextView) rootView.findViewById(R.id.tv5)).setOnClickListener(new UserGuideLinkListener5(this));

        ((TextView) rootView.findViewById(R.id.tv6)).setOnClickListener(new UserGuideLinkListener6(this));
        return rootView;
    }

    /**
     * No-op; the six per-view listeners receive the taps.
     */
    @Override
    public void onClick(View view) {

    }
}
