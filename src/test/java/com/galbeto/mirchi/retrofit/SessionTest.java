/*
 * Checks the app's handling of a rejected access token from the outside. Each test signs in
 * through Accounts and overwrites the stored API_HEADER with an expired token. It then watches the
 * preferences and the current activity. A successful refresh leaves a new header and lets the
 * app's profile load finish; a refresh with an unknown refresh token empties the header and ends
 * on the login screen.
 */
package com.galbeto.mirchi.retrofit;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.activity.LoginMainActivity;
import com.galbeto.mirchi.activity.MainActivity;
import com.galbeto.mirchi.preference.PreferenceConnector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session: a call answered 401 refreshes the access token through oauth and is sent again; a failed refresh signs out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void start() throws Exception {
        Backend.start();
        device = new Device();
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallSentAgain() throws Exception {
        Accounts.signIn(app, "+15551600101", "{\"firstName\":\"Vikram\",\"gender\":1,\"interestedIn\":2,\"age\":30}");
        // The name is changed on the server only, so USER_NAME can read "Vik" only after the app's
        // own profile call has gone through despite the expired header.
        Accounts.call("PATCH", "api/users/me", PreferenceConnector.readString(app, "API_HEADER", ""), "{\"firstName\":\"Vik\"}");
        PreferenceConnector.writeString(app, "API_HEADER", "Bearer expired-16");
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Up to 20000 ms are allowed for MainActivity with the new name. The header must then
        // differ from the expired one, which shows it was replaced.
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity
                && PreferenceConnector.readString(app, "USER_NAME", "").equals("Vik"), 20000));
        assertNotEquals("Bearer expired-16", PreferenceConnector.readString(app, "API_HEADER", ""));
    }

    @Test
    public void aFailedRefreshSignsOutToLogin() throws Exception {
        Accounts.signIn(app, "+15551600102", "{\"firstName\":\"Meera\",\"gender\":2,\"interestedIn\":1,\"age\":24}");
        // MainActivity is opened directly and given 3000 ms with the valid token before both
        // tokens are spoiled.
        device.launch(MainActivity.class);
        device.waitFor(3000);
        PreferenceConnector.writeString(app, "API_HEADER", "Bearer expired-16");
        PreferenceConnector.writeString(app, "REFRESH_TOKEN", "unknown-16");
        // Switching tabs after the spoiling must end on LoginMainActivity within 20000 ms.
        device.tap("btnDMMenu");
        device.tap("btnExploreMenu");
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginMainActivity, 20000));
        // Signing out must leave API_HEADER empty.
        assertEquals("", PreferenceConnector.readString(app, "API_HEADER", ""));
    }
}
