/*
 * Starts the app the way the launcher does, through the package's launch intent, and checks where
 * SplashActivity sends each kind of user. With no session the app goes to LoginMainActivity after
 * the splash delay. A signed-in user with location permission and a device position reaches
 * MainActivity, whose overlay then hides. With the network off the splash stays and shows
 * NoNetworkView.
 */
package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.view.NoNetworkView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch job: the manifest's launcher routes to sign-in, to the main screen, or shows it is offline. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void start() throws Exception {
        Backend.start();
        device = new Device();
    }

    private void launch() {
        // Using the package's launch intent checks that the manifest's launcher really is the
        // splash screen.
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(device.current() instanceof SplashActivity);
    }

    @Test
    public void notSignedInLandsOnLoginAfterTheSplash() {
        launch();
        // Still on the splash at 2 seconds and on login by 3 seconds, so the hand-off falls
        // between the two.
        device.waitFor(2000);
        assertTrue(device.current() instanceof SplashActivity);
        device.waitFor(1000);
        assertTrue(device.current() instanceof LoginMainActivity);
    }

    @Test
    public void signedInLandsOnTheFourTabsAndTheSplashOverlayGoes() throws Exception {
        Accounts.signIn(app, "+15550000001", "{\"firstName\":\"Ravi\",\"gender\":1,\"interestedIn\":2,\"age\":27}");
        // No permission prompt is answered in this test, so both location permissions are granted
        // before launch.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device.position(28.6139, 77.209);
        launch();
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 5000));
        MainActivity main = (MainActivity) device.current();
        // The main screen's pager holds four pages.
        assertEquals(4, main.viewPAger.getAdapter().getCount());
        FrameLayout overlay = main.viewContainer;
        // The splash overlay on the main screen may take up to 15 seconds to become GONE.
        assertTrue(device.waitUntil(() -> overlay.getVisibility() == View.GONE, 15000));
    }

    @Test
    public void offlineTheSplashShowsNoNetworkAndStays() {
        device.network(false);
        launch();
        // 3.5 seconds is past the 3-second mark by which the online launch has already left the
        // splash.
        device.waitFor(3500);
        SplashActivity splash = (SplashActivity) device.current();
        assertSame(splash, device.current());
        FrameLayout container = splash.findViewById(R.id.view_container);
        // NoNetworkView must be the topmost, last child of view_container.
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof NoNetworkView);
    }
}
