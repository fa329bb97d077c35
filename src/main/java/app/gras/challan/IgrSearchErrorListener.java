package app.gras.challan;

import android.view.View;

import com.selteza.gras.Activity.IGRSearchChallanActivity;

import f1.q_2;
import f1.u;

public final class IgrSearchErrorListener implements q_2.a_2 {
    public final IGRSearchChallanActivity activity;

    public IgrSearchErrorListener(IGRSearchChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(u volleyError) {
        // Hides any earlier result first, so stale data is not left showing after a failed
        // request.
        this.activity.resultLayout.setVisibility(View.GONE);
        androidx.fragment.app.d_2.d(volleyError, this.activity.getApplicationContext(), 0);
    }
}
