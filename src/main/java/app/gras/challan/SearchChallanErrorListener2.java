/*
 * On a failed challan search, hides the result layout so earlier results do not stay visible, then
 * shows the error's text as a toast.
 */
package app.gras.challan;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.SearchChallanActivity;

public final class SearchChallanErrorListener2 implements Response.ErrorListener {
    public final SearchChallanActivity activity;

    public SearchChallanErrorListener2(SearchChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.resultLayout.setVisibility(View.GONE);
        // 0 is Toast.LENGTH_SHORT; the text is the exception's class name, plus its message when
        // it has one.
        Toast.makeText(activity.getApplicationContext(), error.toString(), 0).show();
    }
}
