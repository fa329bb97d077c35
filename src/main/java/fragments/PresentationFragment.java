/*
 * Inflates the presentation screen, which has an English section and a Marathi section that can
 * each be shown or hidden, plus five link TextViews. Tapping the tvenglish or tvmarathi heading
 * runs a toggle listener, which reads and writes this fragment's public layout and flag fields
 * directly. The link TextViews tv1 to tv5 each get their own listener, which is constructed with
 * this fragment.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selteza.gras.R;

import app.common.ItemClickListener;

public final class PresentationFragment extends Fragment implements ItemClickListener {
    public View rootView;
    public TextView englishText;
    public TextView marathiText;
    public LinearLayout englishLayout;
    public LinearLayout marathiLayout;

    /**
     * Both flags start false, which assumes llenglish and llmarathi are hidden in the layout; if
     * the layout shows them, the first tap sets VISIBLE again and appears to do nothing.
     */
    public boolean  englishVisible = false;
    public boolean marathiVisible = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_presentation, container, false);

        // These four views must be looked up before the toggle listeners below are attached,
        // because those listeners read englishLayout and marathiLayout from this fragment when
        // tapped.
        englishText = rootView.findViewById(R.id.tvenglish);
        marathiText = rootView.findViewById(R.id.tvmarathi);
        englishLayout = rootView.findViewById(R.id.llenglish);
        marathiLayout = rootView.findViewById(R.id.llmarathi);

        englishText.setOnClickListener(new EnglishToggleListener(this));

        marathiText.setOnClickListener(new MarathiToggleListener(this));

        ((TextView) rootView.findViewById(R.id.tv1)).setOnClickListener(new PresentationLinkListener1(this));

        ((TextView) rootView.findViewById(R.id.tv2)).setOnClickListener(new PresentationLinkListener2(this));

        ((TextView) rootView.findViewById(R.id.tv3)).setOnClickListener(new PresentationLinkListener3(this));

        ((TextView) rootView.findViewById(R.id.tv4)).setOnClickListener(new PresentationLinkListener4(this));

        ((TextView) rootView.findViewById(R.id.tv5)).setOnClickListener(new PresentationLinkListener5(this));


        return rootView;
    }
    /**
     * Empty; all clicks go to the listeners set in onCreateView.
     */
    @Override
    public void onClick(View view) {

    }
}
