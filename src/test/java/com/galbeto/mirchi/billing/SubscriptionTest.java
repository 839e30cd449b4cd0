/*
 * Checks that a subscription stays off under test. The upsell's buy tap leaves the tier at NONE,
 * and a purchase handed straight to BillingHelper goes to the backend, which leaves the account's
 * subscription inactive. The tier is read from the profile JSON stored under PROFILE_DATA, which
 * the second test sets directly.
 */
package com.galbeto.mirchi.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.android.billingclient.api.Purchase;
import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.activity.MainActivity;
import com.galbeto.mirchi.billing.SubscriptionHelper.SubscriptionTier;
import com.galbeto.mirchi.preference.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subscriptions: the upsell's purchase ends unpaid (the store stand-in sells nothing, the backend refuses receipts). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPurchaseFromTheSelectOfferEndsUnpaid() throws Exception {
        Backend.start();
        Device device = new Device();
        Accounts.signIn(app, "+15551600001", "{\"firstName\":\"Asha\",\"gender\":2,\"interestedIn\":1,\"age\":26}");
        device.launch(MainActivity.class);
        device.tap("btnUserMenu");
        // The first tap opens the Select offer from the menu; the second hits the offer's own
        // button, which has the same id.
        device.tap("btnMirchiSelect");
        assertNotNull(device.find("viewPagerIndicator"));
        device.tap("btnMirchiSelect");
        device.waitFor(1000);
        assertEquals(SubscriptionTier.NONE, SubscriptionHelper.getSubscriptionTier(app));
        // Only a test can make a purchase look paid; its receipt goes to the backend, which refuses it.
        BillingHelper.getInstance().handlePurchase(new Purchase(
                "{\"productId\":\"com.galbeto.mirchi.mirchiselect\",\"purchaseToken\":\"t-16\",\"purchaseState\":0}", "sig"));
        // Gives the receipt's round trip to the backend 2 s before the tier and the server record
        // are read.
        device.waitFor(2000);
        assertEquals(SubscriptionTier.NONE, SubscriptionHelper.getSubscriptionTier(app));
        String header = PreferenceConnector.readString(app, "API_HEADER", "");
        assertFalse(Accounts.call("GET", "api/users/me", header, null).getJSONObject("subscription").getBoolean("active"));
    }

    @Test
    public void theTierIsReadFromTheStoredProfile() {
        // An inactive subscription reads as NONE whatever its tier; when active, tier 1 is SELECT
        // and tier 2 is BLACK.
        assertEquals(SubscriptionTier.NONE, tierOf("{\"subscription\":{\"active\":false,\"tier\":2}}"));
        assertEquals(SubscriptionTier.SELECT, tierOf("{\"subscription\":{\"active\":true,\"tier\":1}}"));
        assertEquals(SubscriptionTier.BLACK, tierOf("{\"subscription\":{\"active\":true,\"tier\":2}}"));
    }

    /**
     * Overwrites the stored profile, so the tier depends only on the JSON passed in.
     */
    private SubscriptionTier tierOf(String profile) {
        PreferenceConnector.writeString(app, "PROFILE_DATA", profile);
        return SubscriptionHelper.getSubscriptionTier(app);
    }
}
