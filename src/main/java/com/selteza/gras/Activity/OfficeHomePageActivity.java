/*
 * Office user's home screen, with a navigation drawer, a coloured toolbar title, cards leading to
 * challan verification and defacement, and logout. Login details come from the spLoginInfo
 * preferences and are shown in the drawer header. Back is guarded by exitAllowed: while it is
 * false, back opens a yes/no exit dialog. Logout clears the preferences, sets the flag and calls
 * onBackPressed, so the activity leaves without the prompt. onResume also leaves whenever UserName
 * is missing from those preferences. A handler for permission request code 200 goes on to payment
 * details when pendingAction asks for it, or offers settings and a re-request when permissions are
 * denied.
 */
package com.selteza.gras.Activity;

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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.base.ActionBarDrawerToggle;

import app.gras.challan.DialogUtils;
import app.gras.challan.OfficeHomeExitListener;
import app.gras.challan.OfficeHomeResetFlagListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

public class OfficeHomePageActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public SharedPreferences loginPrefs;
    public String userName = "", lastLoginStamp = "";
    /**
     * Within this class only the confirm button of showConfirmDialog sets this to true; while it
     * is false, back shows the exit dialog instead of leaving.
     */
    public boolean exitAllowed = false;
    public String userMobNo = "";
    /**
     * Read by onRequestPermissionsResult; it is empty by default, so nothing is started there
     * unless it holds PayWithRegistration.
     */
    public String pendingAction = "";


    @Override
    public void onBackPressed() {

        if (exitAllowed) {
            super.onBackPressed();
        } else {
            String msgTitle = getResources().getString(R.string.exit);
            String msgText = getResources().getString(R.string.doYouWantExit);
            String leftBtnText = getResources().getString(R.string.no);
            String rightBtnText = getResources().getString(R.string.yes);


            // A new dialog is built on every back press while exit is not allowed.
            Dialog d = new Dialog(this);
            // Not cancelable, so neither back nor a touch outside can dismiss it; only its two
            // buttons act.
            d.setCancelable(false);

            d.setContentView(R.layout.custom_dialog_double_btn);
            // Width is stretched to the screen and height fits the content; the edited attributes
            // must be set back on the window to take effect.
            WindowManager.LayoutParams layoutParams = d.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            d.getWindow().setAttributes(layoutParams);
            // A colour value of 0 is fully transparent, so only the layout's own background shows.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView title = (TextView) d.findViewById(R.id.tv_title);
            title.setText(msgTitle);

            TextView msgBody = (TextView) d.findViewById(R.id.tv_msg);
            msgBody.setText(msgText);

            TextView closeButton = (TextView) d.findViewById(R.id.btn_first);
            closeButton.setText(leftBtnText);
            // The left (no) and right (yes) buttons get listeners built from this activity and
            // this dialog; what each does lives in those listener classes.
            closeButton.setOnClickListener(new OfficeHomeResetFlagListener( this,  d));

            TextView okButton = (TextView) d.findViewById(R.id.btn_second);
            okButton.setText(rightBtnText);
            okButton.setOnClickListener(new OfficeHomeExitListener(  this,  d));

            d.show();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Keys missing from the preferences leave userName and lastLoginStamp as empty strings.
        loginPrefs = getSharedPreferences("spLoginInfo", MODE_PRIVATE);
        if (loginPrefs.contains("UserName"))
            userName = loginPrefs.getString("UserName", "");
        if (loginPrefs.contains("TimeStamp"))
            lastLoginStamp = loginPrefs.getString("TimeStamp", "");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // The title is HTML with inline font colours: white text around an orange middle
        // character.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>G</font><font color='#ec7a04'>"
                + "\u20b9" + "</font><font color='#FFFFFF'>AS</font>"));
        getSupportActionBar().setSubtitle("");

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                snackbar.show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Taps on drawer items are routed to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // The user name and last-login stamp are written into the drawer's first header view.
        View header = navigationView.getHeaderView(0);
        TextView drawerUserName = (TextView)header.findViewById(R.id.tv_drawer_name);
        TextView drawerLogInDetails = (TextView)header.findViewById(R.id.tv_drawer_details);
        drawerUserName.setText("User : "+userName);
        // Split on hyphens: a stamp of A-B shows A and B separated by two spaces, a stamp of A-B-C
        // drops C, and a stamp with no hyphen shows whole. An empty stamp still yields one empty
        // part, so index 0 always exists.
        String[] splitArr=lastLoginStamp.split("\\-");
        drawerLogInDetails.setText("Last Login : "+splitArr[0]+"  "+(splitArr.length > 1 ? splitArr[1] : ""));


        // Bound by id: the cv_verify_challan card opens OFCVerifyChallanActivity, and the
        // cv_deface_challan card below opens DefaceChallanActivity.
        CardView defaceChallan = (CardView)findViewById(R.id.cv_verify_challan);
        defaceChallan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OfficeHomePageActivity.this, OFCVerifyChallanActivity.class);
                startActivity(intent);
            }
        });

        CardView verifyChallan = (CardView)findViewById(R.id.cv_deface_challan);
        verifyChallan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OfficeHomePageActivity.this, DefaceChallanActivity.class);
                startActivity(intent);
            }
        });

        CardView myProfile = (CardView)findViewById(R.id.cv_my_profile);
        myProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Pending",Toast.LENGTH_SHORT).show();
            }
        });

        CardView settings = (CardView)findViewById(R.id.cv_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Pending",Toast.LENGTH_SHORT).show();
            }
        });

        // The logout button and the drawer's nav_logout item both go through the same confirmation
        // dialog.
        Button logoutButton=(Button)findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(OfficeHomePageActivity.this,getResources().getString(R.string.logoutQue),getResources().getString(R.string.doYouWantLogout),getResources().getString(R.string.no),getResources().getString(R.string.yes));
            }
        });




    }

    /**
     * Acts only on request code 200 with a non-empty result array; anything else returns at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != 200 || grantResults.length <= 0) {
            return;
        }

        // Check if all permissions are granted
        boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Results are read by position, in the order used by the re-request below: read storage,
        // write storage, fine location. All three must be granted.
        boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        boolean locationAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
        boolean alldPermissionGranted = readAccepted && writeAccepted && locationAccepted;

        if (alldPermissionGranted) {

            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG).show();

            // With pendingAction set to PayWithRegistration, PayDetailsActivity starts with
            // userName, isRegisteredUser as the string true, and userMobNo, which is empty by
            // default.
            if (pendingAction.equals("PayWithRegistration")) {

                Intent goNext = new Intent(OfficeHomePageActivity.this, PayDetailsActivity.class);
                Bundle b = new Bundle();
                b.putString("userName", userName);
                b.putString("isRegisteredUser", "true");
                b.putString("userMobNo", userMobNo);
                goNext.putExtras(b);
                startActivity(goNext);
            }

        } else {
            Snackbar s = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);
            // The Settings action opens this app's system details page, where the user can grant
            // permissions by hand; the package name is fixed in the URI.
            s.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent_settings = new Intent();
                    intent_settings = new Intent();
                    intent_settings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent_settings.setData(Uri.parse("package:" + "com.selteza.gras"));
                    startActivity(intent_settings);
                }
            });

            // Both the action and the message text are coloured yellow; the message view is found
            // by the Material snackbar_text id.
            s.setActionTextColor(Color.YELLOW);
            View v = s.getView();
            TextView tv = v.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            s.show();

            // An explanation dialog is offered only when the system reports that a rationale
            // should be shown for all three permissions. Its OK button re-requests them with code
            // 200, which brings the result back to this method.
            if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE") && shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") && shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String message = getResources().getString(R.string.youNeetToAllowPermission);
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"}, 200);
                    }
                };
                builder.setMessage(message).setPositiveButton("OK", ok).setNegativeButton("Cancel", null).create().show();
            }
        }
    }





    /**
     * Opens the profile or change-password screen, shares the app's store link through a chooser,
     * or shows the logout confirmation; any other id does nothing. In every case the drawer closes
     * and true is returned, marking the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent goNext;
        if (id == R.id.nav_my_profile) {
            goNext = new Intent(OfficeHomePageActivity.this, MyProfileActivity.class);
            startActivity(goNext);
        } else if (id == R.id.nav_changepass) {
            goNext = new Intent(OfficeHomePageActivity.this, ChangePasswordActivity.class);
            startActivity(goNext);
        } else if (id == R.id.nav_share_app) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\nGRAS Android App link\n\n" + "https://play.google.com/store/apps/details?id=com.selteza.gras" + "\n\n");
            goNext = Intent.createChooser(sendIntent, "choose one");
            startActivity(goNext);
        } else if (id == R.id.nav_logout) {
            showConfirmDialog(OfficeHomePageActivity.this,getResources().getString(R.string.logoutQue),getResources().getString(R.string.doYouWantLogout),getResources().getString(R.string.no),getResources().getString(R.string.yes));
        }

        //noinspection ConstantConditions
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds the two-button dialog through DialogUtils, filling in the given title, message and
     * button texts. The left button only dismisses it. The right button clears spLoginInfo, sets
     * exitAllowed and calls onBackPressed, so the activity leaves without the exit prompt.
     */
    public void showConfirmDialog(final Activity act, String msgTitle, String msgText, String leftBtnText, String rightBtnText) {

        final Dialog d = DialogUtils.createDialog(act, false, R.layout.custom_dialog_double_btn);
        WindowManager.LayoutParams layoutParams = d.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        d.getWindow().setAttributes(layoutParams);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView title = (TextView) d.findViewById(R.id.tv_title);
        title.setText(msgTitle);

        TextView msgBody = (TextView) d.findViewById(R.id.tv_msg);
        msgBody.setText(msgText);

        TextView closeButton = (TextView) d.findViewById(R.id.btn_first);
        closeButton.setText(leftBtnText);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        TextView okButton = (TextView) d.findViewById(R.id.btn_second);
        okButton.setText(rightBtnText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                d.cancel();
                SharedPreferences settings;
                settings =getSharedPreferences("spLoginInfo", MODE_PRIVATE);
                // commit writes synchronously, so the cleared login is stored before the activity
                // leaves; onResume here checks for the absent UserName key.
                settings.edit().clear().commit();
                d.cancel();

                // Order matters: the flag must be set before onBackPressed, or the exit dialog
                // would open again.
                exitAllowed = true;
                onBackPressed();
            }
        });
        d.show();
    }

    /**
     * If UserName is gone from spLoginInfo, for example after logout cleared it, the screen leaves
     * on resume. It calls the superclass directly, which skips the exit dialog.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!getSharedPreferences("spLoginInfo", MODE_PRIVATE).contains("UserName")) {
            super.onBackPressed();
        }
    }
}
