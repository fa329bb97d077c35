/*
 * Checks that MyProfileActivity shows a registered user's details, that an edit made through
 * UpdateProfileActivity appears on return, and that the missing-profile, offline and
 * expired-session dialogs behave. setUp registers a user with full address fields through
 * StandInServer and logs in through AccountSession, so each test starts signed in. The profile
 * screen fetches again when it resumes, which is why the first test pauses and resumes the kept
 * controller after the update screen finishes. AccountSession.reply runs an action and returns the
 * dialog it produced.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Accounts;
import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        // The user is created with a password and mobile number, and its other fields are then set
        // directly on the returned record.
        Accounts.User kiran = StandInServer.addUser("kiran", "Kiran@123", "9890012345");
        kiran.name = "Kiran Joshi";
        kiran.city = "PUNE";
        kiran.area = "Aundh";
        kiran.road = "ITI Road";
        kiran.premises = "Om Residency";
        kiran.flat = "7";
        kiran.pin = "411007";
        kiran.std = "020";
        kiran.landline = "25880000";
        kiran.email = "kiran@example.com";
        // The third argument is false here; the office login in OFCVerifyChallanActivityTest
        // passes true.
        AccountSession.loggedIn("kiran", "Kiran@123", false);
    }

    @Test
    public void theProfileIsShownAndAnUpdateShowsOnReturn() throws Exception {
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity profile = controller.get();
        // Details load asynchronously, so the test waits for the name before reading the other
        // fields.
        AppHost.waitFor(() -> profile.nameText.getText().toString().equals("Kiran Joshi"), AccountSession.WAIT);
        assertEquals("PUNE", profile.cityText.getText().toString());
        // The landline is shown as the STD code and the number joined by two spaces.
        assertEquals("020  25880000", profile.landlineText.getText().toString());
        assertEquals("9890012345", profile.mobNoText.getText().toString());

        profile.btnUpdate.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class, next).setup().get();
        // The test waits for districtSelected to reach 1 before reading the prefilled district,
        // town and landline fields.
        AppHost.waitFor(() -> update.districtSelected == 1, AccountSession.WAIT);
        assertEquals("PUNE", update.districtSpinner.getSelectedItem().toString());
        assertEquals("Aundh", update.townEdit.getText().toString());
        assertEquals("25880000", update.landlineEdit.getText().toString());
        // AccountSession.enter sets each field by view id; the captcha is answered with the text
        // the screen shows.
        AccountSession.enter(update, R.id.spn_town_city_dist, "NASHIK");
        AccountSession.enter(update, R.id.edt_road, "College Road");
        AccountSession.enter(update, R.id.edt_captcha, update.captchaText.getText().toString());
        Dialog done = AccountSession.reply(() -> update.updateButton.performClick());
        assertEquals(update.getString(R.string.profileUpdateSuccess), AccountSession.text(done, R.id.tv_msg));
        done.findViewById(R.id.btn_first).performClick();
        // Confirming the success dialog finishes the update screen.
        assertTrue(update.isFinishing());

        // Pausing and resuming the profile screen makes it load again, so the new road and city
        // replace the old ones.
        controller.pause().resume();
        AppHost.waitFor(() -> profile.roadText.getText().toString().equals("College Road"), AccountSession.WAIT);
        assertEquals("NASHIK", profile.cityText.getText().toString());
        profile.questionText.performClick();
        assertEquals(UpdateQueActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noProfileOrNoNetworkOffersRetryAndAnExpiredSessionGoesToTheDashboard() throws Exception {
        // Logging in as an account marked terminated makes the profile load end in the
        // profileDetailsNotFount message.
        AccountSession.loggedIn("nobody");
        StandInServer.user("nobody").terminated = true; // the account ended elsewhere meanwhile
        Dialog notFound = AccountSession.reply(() -> Robolectric.buildActivity(MyProfileActivity.class).setup());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.profileDetailsNotFount), AccountSession.text(notFound, R.id.tv_msg));

        AccountSession.loggedIn("kiran", "Kiran@123", false);
        AccountSession.online(false);
        // The one-element array lets the lambda passed to reply hand the built activity back to
        // the test.
        MyProfileActivity[] profile = new MyProfileActivity[1];
        Dialog offline = AccountSession.reply(() -> profile[0] = Robolectric.buildActivity(MyProfileActivity.class).setup().get());
        assertEquals(profile[0].getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        // The network is restored before the retry, so the second button's reload can show the
        // name.
        AccountSession.online(true);
        offline.findViewById(R.id.btn_second).performClick();
        AppHost.waitFor(() -> profile[0].nameText.getText().toString().equals("Kiran Joshi"), AccountSession.WAIT);

        AccountSession.expired();
        Dialog expired = AccountSession.reply(() -> profile[0] = Robolectric.buildActivity(MyProfileActivity.class).setup().get());
        assertEquals(profile[0].getString(R.string.sessionExpire), AccountSession.text(expired, R.id.tv_title));
        // The expired session also removes the stored UserName preference.
        assertNull(AccountSession.pref("UserName"));
        expired.findViewById(R.id.btn_first).performClick();
        // The expired dialog's first button leads to DashboardActivity.
        assertEquals(DashboardActivity.class.getName(), shadowOf(profile[0]).getNextStartedActivity().getComponent().getClassName());
    }
}
