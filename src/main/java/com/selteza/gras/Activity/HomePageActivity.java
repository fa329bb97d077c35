/*
 * Home screen shown after login. It reads the stored login record from the "spLoginInfo"
 * preferences to fill the drawer header and to choose where a new challan starts, and it routes
 * taps on cards and drawer items to other screens. Back presses ask for exit confirmation until
 * the exit flag is set. Logout clears the stored record, sets that flag and backs out. Each resume
 * re-checks the stored session expiry: once it has passed, the record is cleared and a blocking
 * dialog is shown, and with no user name stored the screen is left. A permission result for
 * request code 200 either resumes a pending payment or explains the denial.
 */
package com.selteza.gras.Activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.gras.challan.DialogUtils;
import app.gras.challan.HomePageExitListener;
import app.gras.challan.HomePageGoDashboardListener;
import app.gras.challan.HomePageResetFlagListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import app.base.ActionBarDrawerToggle;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registered in onCreate as the navigation view's item listener, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class HomePageActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    //region==variables
    public SharedPreferences prefs;
    /**
     * Read from the stored login only when a user name is stored; otherwise both stay empty and
     * are passed to the payment screen as empty strings.
     */
    public String userName = "", userMobile = "";
    /**
     * While false, back opens an exit confirmation; the logout button sets it true so the
     * following back call leaves the screen directly.
     */
    public boolean exit = false;
    /**
     * loginFrom picks the new-challan target: "GRAS", "IGR", or anything else for no action.
     * pendingAction must equal "PayWithRegistration" for a granted permission result to continue
     * to that same target.
     */
    public String loginFrom = "", pendingAction = "";
    /**
     * Anchor view for the permission snackbars; only the new-challan card's click sets it.
     */
    public View lastClickedView;
    //endregion

    //region==OnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Title is HTML-coloured, with white letters around a currency sign in orange, so it
        // renders as styled text rather than a plain string.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>G</font><font color='#ec7a04'>" + "\u20B9" + "</font>" +
                "<font color='#FFFFFF'>AS</font>"));
        getSupportActionBar().setSubtitle("MAHARASHTRA");

        FloatingActionButton fab = findViewById(R.id.fab);
        // Floating button shows a placeholder snackbar through ShowSnackbarListener.
        fab.setOnClickListener(new ShowSnackbarListener());
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle is added as a drawer listener below so it receives the drawer's open and
        // close events.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the navigation view's first header, which holds the name and last-login
        // fields.
        View navHeader = navigationView.getHeaderView(0);
        TextView tvDrawerName = navHeader.findViewById(R.id.tv_drawer_name);
        TextView tvDrawerMobile = navHeader.findViewById(R.id.tv_drawer_details);

        // Same private preference file that logout and session expiry clear; a missing "UserName"
        // key is treated as not logged in.
        prefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (prefs.contains("UserName")) {
            userName = prefs.getString("UserName", "");
            userMobile = prefs.getString("userMobNo", "");
            loginFrom = prefs.getString("loginFrom", "");
            tvDrawerName.setText("User : " + userName);
        }

        //Last Login timestamp
        if (prefs.contains("TimeStamp")) {
            String TimeStamp = prefs.getString("TimeStamp", "");
            // The stored value is split on '-' and the first two pieces are shown, e.g. "A-B"
            // shows "A  B"; a value with no '-' shows alone.
            String[] timeDateArray = TimeStamp.split("\\-");
            tvDrawerMobile.setText("Last Login : " + timeDateArray[0] + "  " + (timeDateArray.length > 1 ? timeDateArray[1] : ""));
        }
        //last Challan
        CardView cvLastChallan = findViewById(R.id.cv_last);
        cvLastChallan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(HomePageActivity.this, TransactionsActivity.class);
                HomePageActivity.this.startActivity(myIntent);
            }
        });
        //New Challan
        CardView cvNewChallan = findViewById(R.id.cv_newPay);
        cvNewChallan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before branching so a later permission result has a view to show its
                // snackbar on.
                lastClickedView = view;
                Intent intent = null;

                // Example: loginFrom "GRAS" opens the payment details screen with the user's name,
                // mobile number, a registered-user flag of "true" and a source of "HomePage";
                // "IGR" opens the user-type screen with no extras.
                if (loginFrom.equals("GRAS")) {
                    intent = new Intent(HomePageActivity.this, PayDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", userName);
                    bundle.putString("isRegisteredUser", "true");
                    bundle.putString("userMobNo", userMobile);
                    bundle.putString("from", "HomePage");
                    intent.putExtras(bundle);
                } else if (loginFrom.equals("IGR")) {
                    intent = new Intent(HomePageActivity.this, IGRTypeOfUserActivity.class);

                } else {
                    // An unknown or empty loginFrom, e.g. when no login is stored, leaves the tap
                    // without effect.
                    return;
                }
                HomePageActivity.this.startActivity(intent);
            }
        });
        //Repeat Challan
        CardView cvRepeatChallan = findViewById(R.id.cv_repeat);
        cvRepeatChallan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePageActivity.this, RepeatPaymentActivity.class);
                HomePageActivity.this.startActivity(intent);
            }
        });

        //History
        CardView cvHistory = findViewById(R.id.cv_history);
        cvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePageActivity.this, ChallanHistoryActivity.class);
                HomePageActivity.this.startActivity(intent);
            }
        });

        //MyProfile
        CardView cvMyProfile = findViewById(R.id.cv_my_profile);
        cvMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePageActivity.this, MyProfileActivity.class);
                HomePageActivity.this.startActivity(intent);
            }
        });

        //Settings
        CardView cvSettings = findViewById(R.id.cv_settings);
        cvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePageActivity.this, SettingsActivity.class);
                HomePageActivity.this.startActivity(intent);
            }
        });

        //Logout Button
        Button btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First button reads "no" and only dismisses; second reads "yes" and logs out, as
                // wired in showConfirmDialog.
                showConfirmDialog(HomePageActivity.this, getResources().getString(R.string.logoutQue), getResources().getString(R.string.doYouWantLogout),
                        getResources().getString(R.string.no), getResources().getString(R.string.yes));

            }
        });
    }
    //endregion

    //region==onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 200, the code this class uses when asking again, is handled; other
        // codes fall through.
        switch (requestCode) {
            case 200:
                // Results are read by position in the order read storage, write storage, location,
                // matching the order of the permission array requested below.
                if (grantResults.length > 0) {
                    boolean readStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean locationPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    // All three must be granted; any single denial takes the denial branch.
                    if (readStoragePermission && writeStoragePermission && locationPermission) {
                        Snackbar.make(lastClickedView, getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG).show();

                        // Repeats the new-challan routing so a pending payment resumes once
                        // permission arrives.
                        if (pendingAction.equals("PayWithRegistration")) {
                            Intent intent = null;

                            if (loginFrom.equals("GRAS")) {
                                intent = new Intent(HomePageActivity.this, PayDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("userName", userName);
                                bundle.putString("isRegisteredUser", "true");
                                bundle.putString("userMobNo", userMobile);
                                bundle.putString("from", "HomePage");
                                intent.putExtras(bundle);
                            } else if (loginFrom.equals("IGR")) {
                                intent = new Intent(HomePageActivity.this, IGRTypeOfUserActivity.class);

                            } else {
                                return;
                            }
                            HomePageActivity.this.startActivity(intent);
                        }


                    } else {
                        // The denial snackbar carries a settings action that opens this app's
                        // system details page, where permissions can be enabled by hand.
                        Snackbar snackbar = Snackbar.make(lastClickedView, getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);

                        snackbar.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent aIntent = new Intent();
                                aIntent = new Intent();
                                aIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                aIntent.setData(Uri.parse("package:com.selteza.gras"));
                                startActivity(aIntent);
                            }
                        });
                        snackbar.setActionTextColor(Color.YELLOW);
                        // The message text is found by the Material snackbar's own text id and
                        // coloured yellow to match the action text.
                        View s = snackbar.getView();
                        ((TextView) s.findViewById(R.id.snackbar_text)).setTextColor(Color.YELLOW);

                        snackbar.show();

                        // The dialog offering to ask again appears only when the system reports
                        // that a rationale should be shown for all three permissions.
                        if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)
                                && shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)
                                && shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {

                            String message = getResources().getString(R.string.youNeetToAllowPermission);
                            DialogInterface.OnClickListener listener = new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-requests with code 200, so the answer comes back into
                                    // this same method.
                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION},
                                            200);
                                }
                            };
                            new AlertDialog.Builder(HomePageActivity.this).setMessage(message)
                                    .setPositiveButton("OK", listener).setNegativeButton("Cancel", null).create().show();
                        }

                    }
                }
                break;
        }
    }
    //endregion

    //region==onBackPressed
    @Override
    public void onBackPressed() {
        // Example: a first back press with exit false shows the dialog; after logout sets exit
        // true, back goes to the default handling and leaves the screen.
        if (exit) {
            super.onBackPressed();
        } else {
            final String title = getResources().getString(R.string.exit);
            final String msg = getResources().getString(R.string.doYouWantExit);
            final String first_btn_text = getResources().getString(R.string.no);
            final String second_btn_text = getResources().getString(R.string.yes);


            final Dialog dialog = new Dialog(HomePageActivity.this);
            // Not cancelable, so back or an outside tap can't close it; only its two buttons act.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_double_btn);

            // The dialog window is stretched to full width, its height wraps the content, and it
            // gets a transparent background so only the layout's own drawing shows.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txt_title = dialog.findViewById(R.id.tv_title);
            txt_title.setText(title);
            TextView txt_msg = dialog.findViewById(R.id.tv_msg);
            txt_msg.setText(msg);
            TextView btn_first = dialog.findViewById(R.id.btn_first);
            btn_first.setText(first_btn_text);
            // Both button listeners are built from this activity and the dialog.
            btn_first.setOnClickListener(new HomePageResetFlagListener(this, dialog));
            TextView btn_second = dialog.findViewById(R.id.btn_second);
            btn_second.setText(second_btn_text);
            btn_second.setOnClickListener(new HomePageExitListener(this, dialog));
            dialog.show();
        }
    }
    //endregion

    //region==onResume
    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a session that expired while the screen was hidden is caught
        // when it returns.
        SharedPreferences prefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (prefs.contains("UserName")) {
            // A missing expiry reads as an empty string and is passed to the comparison unchanged.
            String sessionExpTime = prefs.getString("SessionExpTime", "");
            Calendar calendar = Calendar.getInstance();
            // SessionExpTime is stored in this pattern, with a 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy h:mm");
            // DialogUtils compares the current time with the stored expiry using sdf; a positive
            // result is taken as an expired session.
            long milisecValue = DialogUtils.compareFormattedDate(calendar, sdf, sessionExpTime);
            if (milisecValue > 0) {
                // commit() writes the cleared record synchronously, before the dialog appears, so
                // the login is gone whatever the user does next.
                prefs.edit().clear().commit();
                final String title = getResources().getString(R.string.sessionExpire);
                final String msg = getResources().getString(R.string.pleaseLoginagain);
                final String btn_text = getResources().getString(R.string.ok);

                final Dialog dialog = new Dialog(HomePageActivity.this);
                // Not cancelable, so its single button is the only way on.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog_single_btn);

                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView txt_title = dialog.findViewById(R.id.tv_title);
                txt_title.setText(title);
                TextView txt_msg = dialog.findViewById(R.id.tv_msg);
                txt_msg.setText(msg);
                TextView btn_first = dialog.findViewById(R.id.btn_first);
                btn_first.setText(btn_text);
                btn_first.setOnClickListener(new HomePageGoDashboardListener(this, dialog));
                dialog.show();
            }
        } else {
            // No stored user name, e.g. after logout or an expired session cleared the record,
            // runs the default back handling and leaves this screen.
            super.onBackPressed();
        }
    }
    //endregion

    //region==Confirm Logout Dialog
    public void showConfirmDialog(Activity activity, String title, String msg, final String first_btn_text, final String second_btn_text) {

        // Shared by the logout button and the drawer's logout item.
        final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt_title = dialog.findViewById(R.id.tv_title);
        txt_title.setText(title);
        TextView txt_msg = dialog.findViewById(R.id.tv_msg);
        txt_msg.setText(msg);
        TextView btn_first = dialog.findViewById(R.id.btn_first);
        btn_first.setText(first_btn_text);
        // The first button only dismisses, leaving the login intact.
        btn_first.setOnClickListener(new DismissDialogListener(dialog));
        TextView btn_second = (TextView) dialog.findViewById(R.id.btn_second);
        btn_second.setText(second_btn_text);
        btn_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Order matters: the login record is cleared and exit set true before
                // onBackPressed, so that call takes the default path and leaves instead of opening
                // the exit dialog again.
                dialog.cancel();
                getSharedPreferences("spLoginInfo", Activity.MODE_PRIVATE).edit().clear().commit();
                dialog.cancel();
                exit = true;
                onBackPressed();
            }
        });
        dialog.show();
    }
    //endregion

    //region==onNavigationItemSelected
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Each branch starts its own screen or intent; ids not listed do nothing except close the
        // drawer.
        int id = menuItem.getItemId();
        Intent intent = null;
        if (id == R.id.nav_my_profile) {
            //My Profile
            intent = new Intent(HomePageActivity.this, MyProfileActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_changepass) {
            //Change Password
            intent = new Intent(HomePageActivity.this, ChangePasswordActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_share_app) {
            //Share Application
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String strShareMessage = "\nGRAS Android App link\n\n";
            strShareMessage = strShareMessage + "https://play.google.com/store/apps/details?id=com.selteza.gras\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, strShareMessage);
            intent = Intent.createChooser(intent, "choose one");
            startActivity(intent);

        } else if (id == R.id.nav_privacy_policy) {
            //Privacy Policy
            intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with a web address lets the system pick a handler, such as a browser,
            // for the privacy policy page.
            intent.setData(Uri.parse("https://portal.example/echallan/grasprivacypolicy.php"));
            startActivity(intent);

        } else if (id == R.id.nav_terminate_account) {
            //Terminate Account
            intent = new Intent(HomePageActivity.this, TerminateAccountActivity.class);
            // The terminate screen gets the user name as "user_id" plus fixed action-code and
            // source values.
            intent.putExtra("user_id", userName);
            intent.putExtra("action_code", "terminate_account");
            intent.putExtra("source", "mobileapp");
            startActivity(intent);

        } else if (id == R.id.nav_logout) {
            //Logout
            showConfirmDialog(HomePageActivity.this, getResources().getString(R.string.logoutQue), getResources().getString(R.string.doYouWantLogout),
                    getResources().getString(R.string.no), getResources().getString(R.string.yes));
        }
        // close the navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closed after every selection, whichever branch ran.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected in the navigation view.
        return true;
    }
    //endregion
}
