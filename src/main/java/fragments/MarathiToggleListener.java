/*
 * Toggles the Marathi section of a PresentationFragment between GONE and VISIBLE on each tap,
 * keeping the fragment's marathiVisible flag in step with the view.
 */
package fragments;

import android.view.View;

public final class MarathiToggleListener implements View.OnClickListener {
    public final PresentationFragment fragment;
    public MarathiToggleListener(PresentationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The branch depends on the stored flag rather than on the layout's real visibility.
        if(fragment.marathiVisible){
            fragment.marathiLayout.setVisibility(View.GONE);
            fragment.marathiVisible = false;
        }
        else{
            fragment.marathiLayout.setVisibility(View.VISIBLE);
            fragment.marathiVisible = true;
        }
    }
}
