/*
 * Error handler for the challan search request: it only shows the VolleyError's text in a short
 * toast and leaves the search screen's views as they were.
 */
package app.gras.challan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selteza.gras.Activity.SearchChallanActivity;

public final class SearchChallanErrorListener implements Response.ErrorListener {
   public final SearchChallanActivity activity;

   public SearchChallanErrorListener(SearchChallanActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      Toast.makeText(this.activity.getApplicationContext(), error.toString(), 0).show();
   }
}
