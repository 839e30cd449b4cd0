/*
 * Drives the Facebook login button on the login screen end to end, with the Facebook account
 * described by a JSON file whose path is put in the facebook.account system property. Each test
 * starts the backend and a fresh Device, writes an account with facebookAccount, launches
 * LoginMainActivity and taps the button. It then checks the screen reached and, through
 * Accounts.call with the saved API_HEADER preference as the session header, what the backend
 * stored. The property is cleared after every test so no test reads another's account.
 */
package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** Sign-in with Facebook (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void start() throws Exception {
        Backend.start();
        device = new Device();
    }

    @After
    public void account() {
        // Cleared so the next test's login only sees the account file it writes itself.
        System.clearProperty("facebook.account");
    }

    /**
     * Writes one Facebook profile as JSON to a temp file and points facebook.account at it; result
     * picks the login outcome (success, cancel or error in these tests), and the picture key is
     * left out entirely when picture is null. The birthday is month first, 07/15/1995, which the
     * first test compares with Constant.getAge("1995-07-15").
     */
    private void facebookAccount(String id, String result, String picture) throws Exception {
        File f = File.createTempFile("facebook", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), ("{\"id\":\"" + id + "\",\"first_name\":\"Alex\",\"last_name\":\"Rivera\",\"email\":\"" + id
                + "@example.com\",\"gender\":\"male\",\"birthday\":\"07/15/1995\",\"result\":\"" + result + "\"" + (picture == null ? "" : ",\"picture\":\"" + picture + "\"") + "}").getBytes("UTF-8"));
        System.setProperty("facebook.account", f.getPath());
    }

    @Test
    public void newAccountUploadsItsPictureThenWalksTheSignUpStepsToMain() throws Exception {
        // A real PNG on disk; its width is compared below with the copy the backend serves.
        File picture = new File("stubs/facebook-picture.png").getAbsoluteFile();
        facebookAccount("100000000000911", "success", picture.getPath());
        device.launch(LoginMainActivity.class);
        device.tap("btnLoginWithFacebook");
        // Waits up to 10 seconds for the first sign-up step to open.
        assertTrue(device.waitUntil(() -> device.current() instanceof ProfileEditSelectionActivity, 10000));
        // API_HEADER is the session header the app saved at sign-in; reusing it reads the account
        // exactly as the app would.
        String header = PreferenceConnector.readString(app, "API_HEADER", "");
        JSONObject me = Accounts.call("GET", "api/users/me", header, null);
        assertEquals("Alex", me.getString("firstName"));
        assertEquals("100000000000911@example.com", me.getString("username"));
        assertEquals(Constant.getAge("1995-07-15"), me.getInt("age"));
        // The account's "male" is stored as gender 1.
        assertEquals(1, me.getInt("gender"));
        assertEquals("facebook", me.getString("provider"));
        String avatar = me.getJSONArray("avatarUrls").getString(0);
        // The avatar must be served from the backend's own s3/ path under BASE_URL.
        assertTrue(avatar.startsWith(Constant.BASE_URL + "s3/"));
        // Decoding the local file and the served avatar to the same width shows the uploaded image
        // is the account's picture.
        assertEquals(BitmapFactory.decodeFile(picture.getPath()).getWidth(), BitmapFactory.decodeStream(new URL(avatar).openStream()).getWidth());
        // The same URL must also be the first entry in the user's photo list.
        assertEquals(avatar, Accounts.call("GET", "api/users/" + me.getString("_id") + "/photos", header, null)
                .getJSONArray("list").getJSONObject(0).getString("url"));

        // Save on the profile editor, then the country step through the flag and Done, then one
        // pick and Done for each of the nine remaining steps in order.
        device.tap("btnSave");
        device.tap("imgFlag");
        device.tap("btnDone");
        for (String pick : new String[]{"Some college", "Hindu", "Punjabi", "English", "5'0 (152 cm)", "Marriage", "Socially", "Never", "Creative"}) {
            device.tap(pick);
            device.tap("btnDone");
        }
        // The permission prompt is answered yes before the main screen can be reached.
        device.answerPermissions(true);
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 5000));
        // The last pick, Creative, ends up as the stored personality.
        assertEquals("Creative", Accounts.call("GET", "api/users/me", header, null).getString("personality"));
    }

    @Test
    public void withoutAPictureTheSignInStillReachesTheSignUpSteps() throws Exception {
        facebookAccount("100000000000912", "success", null);
        device.launch(LoginMainActivity.class);
        device.tap("btnLoginWithFacebook");
        assertTrue(device.waitUntil(() -> device.current() instanceof ProfileEditSelectionActivity, 10000));
        assertNotNull(device.find("btnSave"));
        // A dialog was shown during sign-in, and it must be dismissed by the time the sign-up step
        // is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("facebook", Accounts.call("GET", "api/users/me", PreferenceConnector.readString(app, "API_HEADER", ""), null)
                .getString("provider"));
    }

    @Test
    public void aCancelledOrFailedLoginStaysOnTheLoginScreen() throws Exception {
        device.launch(LoginMainActivity.class);
        // Both outcomes run on the same login screen, rewriting the account file before each tap.
        for (String result : new String[]{"cancel", "error"}) {
            facebookAccount("100000000000913", result, null);
            device.tap("btnLoginWithFacebook");
            // A fixed half second, since there is no screen change to wait for.
            device.waitFor(500);
            assertTrue(device.current() instanceof LoginMainActivity);
            assertNotNull(device.find("btnLoginWithFacebook"));
        }
        // Neither attempt leaves a session header behind.
        assertEquals("", PreferenceConnector.readString(app, "API_HEADER", ""));
    }

    @Test
    public void aRefusedSignInBringsTheButtonBack() throws Exception {
        facebookAccount("100000000000914", "success", null);
        device.launch(LoginMainActivity.class);
        // Changed after launch and before the tap, so the Facebook step succeeds but the backend
        // sign-in that follows has nowhere to go.
        Constant.BASE_URL = "http://127.0.0.1:1/"; // no backend answers
        device.tap("btnLoginWithFacebook");
        // The failure is seen through the log line starting with authenticationfail, polled for up
        // to 10 seconds.
        assertTrue(device.waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("authenticationfail")), 10000));
        assertNotNull(device.find("btnLoginWithFacebook"));
    }
}
