/*
 * Volley success listener for the district request of SearchChallanActivity. It expects the body
 * as a JSON string and appends one entry per district to the activity's parallel districtNames and
 * districtList. It then installs a DistrictAdapter on the district spinner. An empty body or a
 * parsing failure shows the notFound toast instead.
 */
package com.selteza.gras.Activity;

import android.widget.Toast;

import com.selteza.gras.R;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DistrictListCallback implements Response.Listener<Object> {
   public final SearchChallanActivity activity;
   public DistrictListCallback(SearchChallanActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(Object response) {
      String strResponse = (String) response;
      if (strResponse.length() > 0) {
         try {
            JSONObject jsonObject = new JSONObject(strResponse);
            try {
               JSONArray jsonArray = jsonObject.getJSONArray("DistrictList");
               // Entries are appended and never cleared, and both lists grow together, so index i
               // names the same district in each; a second response adds to the earlier entries.
               for (int i = 0; i < jsonArray.length(); i++) {
                  jsonObject = jsonArray.getJSONObject(i);
                  HashMap<String, String> districtMap = new HashMap<>();
                  districtMap.put("trea_code", jsonObject.getString("trea_code"));
                  districtMap.put("trea_desc", jsonObject.getString("trea_desc"));
                  String districtName=jsonObject.getString("trea_desc");
                  // Only the displayed name is title-cased; the map keeps trea_desc exactly as
                  // received.
                  String displayName = SearchChallanActivity.toTitleCase(activity, districtName);
                  activity.districtNames.add(displayName);
                  activity.districtList.add(districtMap);
               }

               activity.districtSpinner.setAdapter(activity.new DistrictAdapter(activity,
                       activity.districtNames));
            } catch (JSONException e) {
               e.printStackTrace();
               Toast.makeText(activity, activity.getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
            }
         } catch (Throwable t) {
            Toast.makeText(activity, activity.getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
         }

      }  else {
         Toast.makeText(activity, activity.getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();

      }

   }
}
