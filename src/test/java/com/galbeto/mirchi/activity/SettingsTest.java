/*
 * Drives the Settings screen end to end against the local backend. Each test signs a fresh phone
 * number in, reaches Settings through the main screen's menu and acts on its widgets with Device
 * taps and touches. It then checks the outcome on the server through api/users/me, in stored
 * preferences, or in the views. The session header read at sign-in is kept in a field so me() can
 * query the server as that user. One test points Constant.BASE_URL at a local server that answers
 * 500, and the last works out finger positions on the age bar from its measured width and padding.
 */
package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.RangeSeekBar;
import com.suke.widget.SwitchButton;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings jobs: filters, active switch, sign out, delete; the show-age lock and the age-gap rule. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;
    private String header;

    @Before
    public void start() throws Exception {
        // A backend is started and a new Device made before every test, so no test relies on
        // screens another one left open.
        Backend.start();
        device = new Device();
    }

    /** Signs in, opens the main screen, then Settings from the menu tab. */
    private SettingsActivity openSettings(String phone) throws Exception {
        Accounts.signIn(app, phone, "{\"firstName\":\"Asha\",\"gender\":2,\"interestedIn\":1,\"age\":26}");
        // Read after signIn so me() sends the session the app holds; the sign-out and delete tests
        // use this copy after the app has dropped its own.
        header = PreferenceConnector.readString(app, "API_HEADER", "");
        device.launch(MainActivity.class);
        device.waitFor(500);
        device.tap("btnUserMenu");
        device.tap("btnSettings");
        // Waits up to 3 s for the tap to land on Settings; the cast below needs this to hold.
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingsActivity, 3000));
        device.waitFor(300);
        return (SettingsActivity) device.current();
    }

    private JSONObject me() throws Exception {
        return Accounts.call("GET", "api/users/me", header, null);
    }

    /** A finger's tap on a switch (it reacts to touches only), then its flip. */
    private void flip(String id) {
        // A duration of 0 with the same start and end point, given as percent of the view's width
        // and height, is a tap at the switch's centre; the 600 ms wait lets the flip and what it
        // sets off finish before the next step.
        device.touch(id, 0, 50, 50, 50, 50);
        device.waitFor(600);
    }

    @Test
    public void filtersAreSavedAndReadBack() throws Exception {
        openSettings("+15551500001");
        device.tap("imgInterestedFeMale");
        // A 300 ms drag from 5% to 99% of the distance bar's width; the server then holds distance
        // 5500 and the reopened bar shows progress 1.
        device.touch("seekbarRange", 300, 5, 50, 99, 50);
        device.tap("Hindu");
        device.tap("Sikh");
        flip("pushnotificationLike");
        device.tap("btnDone");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 5000));
        // Done must both return to the main screen and broadcast REFRESH_MAIN_USER.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Constant.REFRESH_MAIN_USER.equals(i.getAction())));

        JSONObject me = me();
        JSONObject settings = me.getJSONObject("settings");
        // Tapping the female icon turns interestedIn from 1, set at sign-in, to 2.
        assertEquals(2, me.getInt("interestedIn"));
        assertEquals(5500, settings.getInt("distance"));
        assertEquals("Hindu,Sikh", settings.getString("religion"));
        // Country of birth was never touched, so it keeps "all"; religions are stored comma-joined
        // in tap order.
        assertEquals("all", settings.getString("countryBorn"));
        assertFalse(settings.getJSONObject("pushes").getBoolean("NEW_LIKE"));

        assertTrue(device.waitUntil(() -> device.find("btnSettings") != null, 5000));   // the deck reloads first
        device.tap("btnSettings");
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingsActivity, 3000));
        SettingsActivity s = (SettingsActivity) device.current();
        assertEquals(1, ((SeekBar) s.findViewById(R.id.seekbarRange)).getProgress());
        assertFalse(((SwitchButton) s.findViewById(R.id.pushnotificationLike)).isChecked());
        // The message switch was not flipped and stays on, so only the touched push setting
        // changed.
        assertTrue(((SwitchButton) s.findViewById(R.id.pushnotificationMessage)).isChecked());
    }

    @Test
    public void activeSwitchDeactivatesAfterAskingAndActivatesAgain() throws Exception {
        openSettings("+15551500002");
        flip("switchActive");
        device.tap("btnGoInactive");
        // With a default of true, the wait ends only once the app has written IS_ACTIVE as false
        // after the confirm tap.
        assertTrue(device.waitUntil(() -> !PreferenceConnector.readBoolean(app, "IS_ACTIVE", true), 3000));
        assertFalse(me().getBoolean("active"));
        device.back();
        assertTrue(device.current() instanceof MainActivity);
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.layoutInActiveProfile).getVisibility());

        device.tap("btnSettings");
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingsActivity, 3000));
        assertFalse(((SwitchButton) device.find("switchActive")).isChecked());
        flip("switchActive");
        // Here the default is false, so the wait ends only when the switch writes IS_ACTIVE back
        // to true, with no confirm step.
        assertTrue(device.waitUntil(() -> PreferenceConnector.readBoolean(app, "IS_ACTIVE", false), 3000));
        assertTrue(me().getBoolean("active"));
    }

    @Test
    public void signOutClearsTheSessionAndShowsLogin() throws Exception {
        openSettings("+15551500003");
        // The static main screen is captured before signing out, since afterwards it must be
        // finishing or destroyed.
        MainActivity main = MainActivity.mainActivity;
        device.tap("btnSignOut");
        // The second tap picks the confirming "Sign out" entry by its text.
        device.tap("Sign out");
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginMainActivity, 3000));
        assertFalse(PreferenceConnector.readBoolean(app, "IS_LOGIN", false));
        assertEquals("", PreferenceConnector.readString(app, "API_HEADER", ""));
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void deleteAccountRemovesItOnTheServerAndShowsLogin() throws Exception {
        openSettings("+15551500004");
        device.tap("btnDeleteAccount");
        device.tap("Delete account");
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginMainActivity, 3000));
        assertFalse(PreferenceConnector.readBoolean(app, "IS_LOGIN", false));
        // The test still holds the old header; once the account is gone the server answers it with
        // status 401.
        assertEquals(401, me().getInt("status"));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheSession() throws Exception {
        openSettings("+15551500007");
        // Port 0 lets the system choose a free port; every request gets a 500 with no body (length
        // -1).
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", x -> { x.sendResponseHeaders(500, -1); x.close(); });
        refusing.start();
        // Later app requests go to the refusing server, so the delete call fails.
        Constant.BASE_URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
        device.tap("btnDeleteAccount");
        device.tap("Delete account");
        // Gives the failed request 1.5 s to come back before the server stops and the screen and
        // login flag are checked.
        device.waitFor(1500);
        refusing.stop(0);
        assertTrue(device.current() instanceof SettingsActivity);
        assertTrue(PreferenceConnector.readBoolean(app, "IS_LOGIN", false));
    }

    @Test
    public void showAgeIsLockedForUnpaidUsersAndATapOpensTheUpsell() throws Exception {
        openSettings("+15551500005");
        SwitchButton showAge = (SwitchButton) device.find("switchshowAge");
        assertFalse(showAge.isEnabled());
        flip("switchshowAge"); // disabled: the touch goes to its row
        assertNotNull(device.find("btnMirchiSelect"));
        device.tap("btnMirchiSelect");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MirchiSelectDialog && ShadowDialog.getLatestDialog().isShowing());
        // The locked switch keeps its checked state after the touch.
        assertTrue(showAge.isChecked());
    }

    @Test
    public void anAgeGapOfFiveOrLessIsWidenedByFiveEachSide() throws Exception {
        SettingsActivity s = openSettings("+15551500006");
        RangeSeekBar age = s.findViewById(R.id.rangeSeekBarAge);
        // r is 12 dp in pixels, the inset the bar keeps at each end inside its padding; the usable
        // track is split into 32 steps, one per age from 18 to 50.
        float r = 12 * s.getResources().getDisplayMetrics().density;
        float step = (age.getWidth() - age.getPaddingLeft() - age.getPaddingRight() - 2 * r) / 32f;
        // Touch points are percent of the view's width, so dividing by pc converts pixels: x0 / pc
        // is where age 18 sits.
        float x0 = age.getPaddingLeft() + r, pc = age.getWidth() / 100f;
        device.touch("rangeSeekBarAge", 300, x0 / pc, 50, (x0 + 12 * step) / pc, 50);   // min 18 -> 30
        // A max of 33 against a min of 30 is a gap of 3, at most 5, so the min drops by 5 to the
        // asserted 25 and the gap ends above 5.
        device.touch("rangeSeekBarAge", 300, (x0 + 32 * step) / pc, 50, (x0 + 15 * step) / pc, 50);   // max 50 -> 33: widened while dragging
        assertEquals(25, (int) age.getSelectedMinValue());
        assertTrue(age.getSelectedMaxValue() - age.getSelectedMinValue() > 5);
        // The hint shows the chosen range as min-max.
        assertEquals(age.getSelectedMinValue() + "-" + age.getSelectedMaxValue(),
                ((TextView) s.findViewById(R.id.age_hint)).getText().toString());
    }
}
