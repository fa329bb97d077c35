/*
 * Inflates the circulars screen and gives each of the TextViews tv1 through tv23 its own click
 * listener, built with a reference to this fragment. The listeners whose code appears here each
 * build an ACTION_VIEW intent for one fixed PDF address and start it through the fragment, so the
 * user's viewer or browser opens the document. The fragment keeps no other state; the
 * ItemClickListener callback is empty and all tap handling lives in the per-view listeners.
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

public final class CircularsFragment extends Fragment implements ItemClickListener {
    /**
     * Reassigned on every onCreateView, so it holds only the most recently inflated view
     * hierarchy.
     */
    public View rootView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself. The layout must contain tv1 to tv23 as TextViews; a missing id causes
        // a NullPointerException, and another view type causes a ClassCastException in the lines
        // below.
        rootView = inflater.inflate(R.layout.fragment_circulars, container, false);

        ((TextView) rootView.findViewById(R.id.tv1)).setOnClickListener(new ScrollFormatLinkListener(this));

        ((TextView) rootView.findViewById(R.id.tv2)).setOnClickListener(new CircularLinkListener2(this));

        ((TextView) rootView.findViewById(R.id.tv3)).setOnClickListener(new EpaymentLinkListener(this));

        ((TextView) rootView.findViewById(R.id.tv4)).setOnClickListener(new CircularLinkListener4(this));

        ((TextView) rootView.findViewById(R.id.tv5)).setOnClickListener(new CircularLinkListener5(this));

        ((TextView) rootView.findViewById(R.id.tv6)).setOnClickListener(new CircularLinkListener6(this));

        ((TextView) rootView.findViewById(R.id.tv7)).setOnClickListener(new CircularLinkListener7(this));

        ((TextView) rootView.findViewById(R.id.tv8)).setOnClickListener(new CircularLinkListener8(this));

        ((TextView) rootView.findViewById(R.id.tv9)).setOnClickListener(new CircularLinkListener9(this));

        ((TextView) rootView.findViewById(R.id.tv10)).setOnClickListener(new StampAccountingLinkListener(this));

        ((TextView) rootView.findViewById(R.id.tv11)).setOnClickListener(new ManualPaymentLinkListener(this));

        ((TextView) rootView.findViewById(R.id.tv12)).setOnClickListener(new CircularLinkListener12(this));

        ((TextView) rootView.findViewById(R.id.tv13)).setOnClickListener(new SbtrLinkListener(this));

        ((TextView) rootView.findViewById(R.id.tv14)).setOnClickListener(new CircularLinkListener14(this));

        ((TextView) rootView.findViewById(R.id.tv15)).setOnClickListener(new CircularLinkListener15(this));

        ((TextView) rootView.findViewById(R.id.tv16)).setOnClickListener(new CircularLinkListener16(this));

        ((TextView) rootView.findViewById(R.id.tv17)).setOnClickListener(new CircularLinkListener17(this));

        ((TextView) rootView.findViewById(R.id.tv18)).setOnClickListener(new CircularLinkListener18(this));

        ((TextView) rootView.findViewById(R.id.tv19)).setOnClickListener(new CircularLinkListener19(this));

        ((TextView) rootView.findViewById(R.id.tv20)).setOnClickListener(new CircularLinkListener20(this));

        ((TextView) rootView.findViewById(R.id.tv21)).setOnClickListener(new CircularLinkListener21(this));

        ((TextView) rootView.findViewById(R.id.tv22)).setOnClickListener(new CircularLinkListener22(this));

        ((TextView) rootView.findViewById(R.id.tv23)).setOnClickListener(new CircularLinkListener23(this));
        // Every listener keeps a reference to this fragment and hands its intent to startActivity.
        return rootView;
    }

    /**
     * Left empty; clicks never reach here because each TextView has its own listener.
     */
    @Override
    public void onClick(View view) {

    }
}
