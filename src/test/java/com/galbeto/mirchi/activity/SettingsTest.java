package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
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
        Backend.start();
        device = new Device();
    }

    /** Signs in, opens the main screen, then Settings from the menu tab. */
    private SettingsActivity openSettings(String phone) throws Exception {
        Accounts.signIn(app, phone, "{\"firstName\":\"Asha\",\"gender\":2,\"interestedIn\":1,\"age\":26}");
        header = PreferenceConnector.readString(app, "API_HEADER", "");
        device.launch(MainActivity.class);
        device.waitFor(500);
        device.tap("btnUserMenu");
        device.tap("btnSettings");
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingsActivity, 3000));
        device.waitFor(300);
        return (SettingsActivity) device.current();
    }

    private JSONObject me() throws Exception {
        return Accounts.call("GET", "api/users/me", header, null);
    }

    /** A finger down and up (or dragged) on a view, from x0 to x1. */
    private void touch(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        if (x1 != x0) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x1, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
        device.waitFor(600);
    }

    private void touch(String id) {
        View v = device.find(id);
        touch(v, v.getWidth() / 2f, v.getWidth() / 2f);
    }

    @Test
    public void filtersAreSavedAndReadBack() throws Exception {
        SettingsActivity s = openSettings("+15551500001");
        device.tap("imgInterestedFeMale");
        SeekBar distance = s.findViewById(R.id.seekbarRange);
        touch(distance, distance.getWidth() - 2, distance.getWidth() - 2);
        device.tap("Hindu");
        device.tap("Sikh");
        touch("pushnotificationLike");
        device.tap("btnDone");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 5000));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Constant.REFRESH_MAIN_USER.equals(i.getAction())));

        JSONObject me = me();
        JSONObject settings = me.getJSONObject("settings");
        assertEquals(2, me.getInt("interestedIn"));
        assertEquals(5500, settings.getInt("distance"));
        assertEquals("Hindu,Sikh", settings.getString("religion"));
        assertEquals("all", settings.getString("countryBorn"));
        assertFalse(settings.getJSONObject("pushes").getBoolean("NEW_LIKE"));

        assertTrue(device.waitUntil(() -> device.find("btnSettings") != null, 5000));   // the deck reloads first
        device.tap("btnSettings");
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingsActivity, 3000));
        s = (SettingsActivity) device.current();
        assertEquals(1, ((SeekBar) s.findViewById(R.id.seekbarRange)).getProgress());
        assertFalse(((SwitchButton) s.findViewById(R.id.pushnotificationLike)).isChecked());
        assertTrue(((SwitchButton) s.findViewById(R.id.pushnotificationMessage)).isChecked());
    }

    @Test
    public void activeSwitchDeactivatesAfterAskingAndActivatesAgain() throws Exception {
        openSettings("+15551500002");
        touch("switchActive");
        device.tap("btnGoInactive");
        assertTrue(device.waitUntil(() -> !PreferenceConnector.readBoolean(app, "IS_ACTIVE", true), 3000));
        assertFalse(me().getBoolean("active"));
        device.back();
        assertTrue(device.current() instanceof MainActivity);
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.layoutInActiveProfile).getVisibility());

        device.tap("btnSettings");
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingsActivity, 3000));
        assertFalse(((SwitchButton) device.find("switchActive")).isChecked());
        touch("switchActive");
        assertTrue(device.waitUntil(() -> PreferenceConnector.readBoolean(app, "IS_ACTIVE", false), 3000));
        assertTrue(me().getBoolean("active"));
    }

    @Test
    public void signOutClearsTheSessionAndShowsLogin() throws Exception {
        openSettings("+15551500003");
        device.tap("btnSignOut");
        device.tap("Sign out");
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginMainActivity, 3000));
        assertFalse(PreferenceConnector.readBoolean(app, "IS_LOGIN", false));
        assertEquals("", PreferenceConnector.readString(app, "API_HEADER", ""));
        assertTrue(MainActivity.mainActivity.isFinishing() || MainActivity.mainActivity.isDestroyed());
    }

    @Test
    public void deleteAccountRemovesItOnTheServerAndShowsLogin() throws Exception {
        openSettings("+15551500004");
        device.tap("btnDeleteAccount");
        device.tap("Delete account");
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginMainActivity, 3000));
        assertFalse(PreferenceConnector.readBoolean(app, "IS_LOGIN", false));
        assertEquals(401, me().getInt("status"));
    }

    @Test
    public void showAgeIsLockedForUnpaidUsersAndATapOpensTheUpsell() throws Exception {
        openSettings("+15551500005");
        SwitchButton showAge = (SwitchButton) device.find("switchshowAge");
        assertFalse(showAge.isEnabled());
        View row = device.find("layoutShowAge");
        touch(row, showAge.getLeft() + showAge.getWidth() / 2f, showAge.getLeft() + showAge.getWidth() / 2f);
        assertNotNull(device.find("btnMirchiSelect"));
        device.tap("btnMirchiSelect");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MirchiSelectDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(showAge.isChecked());
    }

    @Test
    public void anAgeGapOfFiveOrLessIsWidenedByFiveEachSide() throws Exception {
        SettingsActivity s = openSettings("+15551500006");
        RangeSeekBar age = s.findViewById(R.id.rangeSeekBarAge);
        float r = 12 * s.getResources().getDisplayMetrics().density;
        float step = (age.getWidth() - age.getPaddingLeft() - age.getPaddingRight() - 2 * r) / 32f;
        float x0 = age.getPaddingLeft() + r;
        touch(age, x0, x0 + 12 * step);   // min 18 -> 30
        touch(age, x0 + 32 * step, x0 + 15 * step);   // max 50 -> 33: widened to 25-38 while dragging
        assertEquals(25, (int) age.getSelectedMinValue());
        assertTrue(age.getSelectedMaxValue() - age.getSelectedMinValue() > 5);
        assertEquals(age.getSelectedMinValue() + "-" + age.getSelectedMaxValue(),
                ((TextView) s.findViewById(R.id.age_hint)).getText().toString());
    }
}
