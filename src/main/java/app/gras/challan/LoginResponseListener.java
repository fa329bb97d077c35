/*
 * Handles the login reply as a JSON string. The progress dialog closes first, and an empty body
 * shows a retry toast. A reply whose type_code is 99 and whose status_msg is Login Successful
 * stores the session in the spLoginInfo preferences, moves to the home screen and closes the login
 * popup. Every other reply shows an alert, the terminated-account one only when a field is missing
 * and status_msg carries the exact terminated text.
 */
package app.gras.challan;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseListener implements Response.Listener {
   public final DashboardActivity activity;

   public LoginResponseListener(DashboardActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(Object response) {
      String result = (String) response;
      Log.d("Login Response : ", result);
      // Dismissed before any parsing, so the spinner goes away on every outcome, an unreadable
      // body included.
      this.activity.progressDialog.dismiss();
      if (result.length() > 0) {
         String statusMessage;
         try {
            // Parsed before the main try so the catch below can choose its message. A body that is
            // not JSON, or that lacks status_msg, leaves it empty so the wrong-credentials alert shows.
            statusMessage = new JSONObject(result).getString("status_msg");
         } catch (JSONException e) {
            statusMessage = "";
         }

         // The outer catch takes a body that is not JSON and any failure outside the inner catch,
         // such as a missing resource, and shows the wrong-credentials alert.
         try {
            JSONObject object = new JSONObject(result);
            // Each getString throws JSONException when its key is absent, so a reply missing any
            // of these eight keys, even those whose values are not kept, goes to the inner catch.
            try {
               String userName = object.getString("logged_user_name");
               object.getString("server_date");
               String finYear = object.getString("fin_year");
               String timeStamp = object.getString("time_stamp");
               String typeCode = object.getString("type_code");
               String flag = object.getString("flag");
               String status = object.getString("status_msg");
               object.getString("status_code");
               // A 99 type code with any other status, or any other type code at all, gets the
               // same wrong-credentials alert.
               if (typeCode.equals("99")) {
                  if (status.equals("Login Successful")) {
                     Calendar calendar = Calendar.getInstance();
                     // Day, unpadded month, four-digit year and 24-hour time in the default time
                     // zone; LoginTime and SessionExpTime both use this pattern.
                     DateFormat format = new SimpleDateFormat("dd/M/yyyy H:mm");
                     String loginTime = format.format(calendar.getTime());
                     // Field 12 is Calendar.MINUTE, so expiry is five minutes after login; for
                     // example, 13:58 becomes 14:03.
                     calendar.add(12, 5);
                     String sessionExpTime = format.format(calendar.getTime());
                     // The preferences handle is kept on the activity; spLoginInfo is also the
                     // file the verify error handler clears when a token has expired.
                     this.activity.sharedPreferences = this.activity.getApplicationContext().getSharedPreferences("spLoginInfo", 0);
                     SharedPreferences.Editor editor = this.activity.sharedPreferences.edit();
                     editor.putString("UserName", userName);
                     editor.putString("UserName", userName);
                     // The mobile number comes from the activity, not from the reply.
                     editor.putString("userMobNo", this.activity.mobileNumber);
                     editor.putString("FinYear", finYear);
                     editor.putString("TimeStamp", timeStamp);
                     editor.putString("TypeCode", typeCode);
                     editor.putString("FLAG", flag);
                     editor.putString("STATUS", status);
                     editor.putString("LoginTime", loginTime);
                     editor.putString("SessionExpTime", sessionExpTime);
                     editor.putString("loginFrom", "GRAS");
                     // commit writes synchronously before the redirect, so the next screen can
                     // read the saved session at once.
                     editor.commit();
                     this.activity.redirectToHome();
                     this.activity.popupDialog.dismiss();
                     return;
                  }
                  this.activity.utils.showAlertDialog(this.activity,
                        this.activity.getResources().getString(R.string.incorrectUsernamePassword),
                        this.activity.getResources().getString(R.string.plsEnterCorrectUsernamePassword),
                        this.activity.getResources().getString(R.string.ok));
               } else {
                  this.activity.utils.showAlertDialog(this.activity,
                        this.activity.getResources().getString(R.string.incorrectUsernamePassword),
                        this.activity.getResources().getString(R.string.plsEnterCorrectUsernamePassword),
                        this.activity.getResources().getString(R.string.ok));
               }
            } catch (JSONException e) {
               e.printStackTrace();
               // Reached only when a key is missing; the separate early read of status_msg lets
               // such a reply show the terminated-account alert when its text matches exactly.
               if (!statusMessage.equals("This Account is terminated, Can not login with this user id")) {
                  this.activity.utils.showAlertDialog(this.activity,
                        this.activity.getResources().getString(R.string.incorrectUsernamePassword),
                        this.activity.getResources().getString(R.string.plsEnterCorrectUsernamePassword),
                        this.activity.getResources().getString(R.string.ok));
               } else {
                  this.activity.utils.showAlertDialog(this.activity,
                        this.activity.getResources().getString(R.string.terminated_account),
                        this.activity.getResources().getString(R.string.terminated_account_message),
                        this.activity.getResources().getString(R.string.ok));
               }
            }
         } catch (Throwable e) {
            this.activity.utils.showAlertDialog(this.activity,
                  this.activity.getResources().getString(R.string.incorrectUsernamePassword),
                  this.activity.getResources().getString(R.string.plsEnterCorrectUsernamePassword),
                  this.activity.getResources().getString(R.string.ok));
         }
      } else {
         // An empty body gets a long retry toast (duration 1 is LENGTH_LONG) instead of an alert.
         Toast.makeText(this.activity, this.activity.getResources().getString(R.string.retry), 1).show();
      }
   }
}
