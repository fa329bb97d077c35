/*
 * Toggles the English section of a PresentationFragment between GONE and VISIBLE on each tap,
 * keeping the fragment's englishVisible flag in step with the view.
 */
package fragments;

import android.view.View;

public final class EnglishToggleListener implements View.OnClickListener {
    public final PresentationFragment fragment;
    public EnglishToggleListener(PresentationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The flag, not the view's actual visibility, decides the branch, so both must only be
        // changed together.
        if(fragment.englishVisible){
            fragment.englishLayout.setVisibility(View.GONE);
            fragment.englishVisible = false;
        }
        else{
            fragment.englishLayout.setVisibility(View.VISIBLE);
            fragment.englishVisible = true;
        }
    }
}
