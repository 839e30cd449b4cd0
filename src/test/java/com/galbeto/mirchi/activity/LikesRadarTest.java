/*
 * Signs a user in on the test backend, sets up other users' likes, dislikes or radar data through
 * Accounts, then drives WhoLikeMeActivity, the second-look grid in MainActivity, RadarActivity and
 * FriendsSettingActivity. It checks both the screens and the backend's copy of the user's lists,
 * which serverHas reads with the session header from me(). Paid features are tested twice: first
 * as an unpaid user, who gets the Get Mirchi Select upsell, then after a subscription is put into
 * the local profile with Constant.setProfile. Two tests also check that one new-message broadcast
 * adds exactly one banner after the screen was left and reopened.
 */
package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.slide.SliderViewPager;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.NewMatchNotification;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Who likes me, second look, radar and friends settings, as signed-in users run them. */
@RunWith(RobolectricTestRunner.class)
public class LikesRadarTest {
    /**
     * Backend id of a user disliked and then liked in the second-look test; this file never
     * creates it, so the backend must already know it.
     */
    private static final String NEHA = "60b000000000000000000003";
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void start() throws Exception {
        Backend.start();
        device = new Device();
    }

    private String me() {
        return PreferenceConnector.readString(app, "API_HEADER", "");
    }

    /** Signs the test user in with one photo, and has a new user like that photo; answers the liker's id. */
    private String signInLiked(String phone, int gender) throws Exception {
        // The phone without its leading + names the seed picture, e.g. +15551300010 gives
        // s3/seed/15551300010.png.
        String url = Constant.BASE_URL + "s3/seed/" + phone.substring(1) + ".png";
        // interestedIn is 3 - gender, so gender 2 looks for 1 and gender 1 for 2; the liker gets
        // that other gender too.
        Accounts.signIn(app, phone, "{\"firstName\":\"Sam\",\"gender\":" + gender + ",\"interestedIn\":" + (3 - gender)
                + ",\"age\":27,\"avatarUrls\":[\"" + url + "\"]}");
        // The photo is also posted as its own record so it has an id that can be liked.
        String photo = Accounts.call("POST", "api/users/me/photos", me(), "{\"url\":\"" + url + "\"}").getString("_id");
        // The liker signs up on the same phone with a 9 added and keeps its own header, so the
        // like comes from a second session.
        String liker = Accounts.other(phone + "9", "{\"firstName\":\"Dev\",\"gender\":" + (3 - gender) + ",\"age\":29,\"avatarUrls\":[\""
                + Constant.BASE_URL + "s3/seed/dev.png\"]}");
        Accounts.call("PUT", "api/photos/" + photo + "/liked-users/me", liker, "{}");
        // The liker's id is read through the liker's own header.
        return Accounts.call("GET", "api/users/me", liker, null).getString("_id");
    }

    private WhoLikeMeActivity openWhoLikesMe() {
        WhoLikeMeActivity a = (WhoLikeMeActivity) device.launch(WhoLikeMeActivity.class);
        SliderViewPager cards = a.findViewById(R.id.smoolider);
        // Up to 5 seconds for exactly one card, the single liker.
        assertTrue(device.waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1, 5000));
        return a;
    }

    /** Whether the test user's list on the backend (likedUsers, matchedUsers, ...) holds id. */
    private boolean serverHas(String list, String id) {
        try {
            // Matches on the list's JSON text, so any entry containing id counts; any failure
            // reads as false, which keeps waitUntil polling.
            return Accounts.call("GET", "api/users/me", me(), null).getJSONArray(list).toString().contains(id);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void whoLikesMeLikeBackMatchesAndTakesTheCardAway() throws Exception {
        String liker = signInLiked("+15551300010", 2); // USER_GENDER 2 goes through unpaid
        WhoLikeMeActivity a = openWhoLikesMe();
        assertNotNull(device.find("Dev liked your photo"));
        device.tap("btnLike");
        FrameLayout banner = a.findViewById(R.id.fragment_container);
        // Right after the tap, the match banner is the topmost child of fragment_container.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof NewMatchNotification);
        // With its only card gone, the screen finishes.
        assertTrue(device.waitUntil(a::isFinishing, 3000));
        assertTrue(device.waitUntil(() -> serverHas("matchedUsers", liker), 3000));
        // A default of -1 tells a missing counter apart from a stored 0.
        assertEquals(0, PreferenceConnector.readInteger(app, "WHO_LIKE_ME_COUNT", -1));
    }

    @Test
    public void whoLikesMeIsBlurredAndUpsoldUnpaidButOpenToSubscribers() throws Exception {
        String liker = signInLiked("+15551300020", 1);
        openWhoLikesMe();
        // Gender 1 without a subscription sees the blurred card.
        assertNotNull(device.find("blurring_view"));
        device.tap("btnLike");
        assertNotNull(device.find("Get Mirchi Select"));
        device.tap("Not now");
        // Declining the upsell sends no like to the backend.
        assertFalse(serverHas("likedUsers", liker));

        // The subscription is added only to the fetched JSON and the locally stored profile;
        // nothing sends it to the backend.
        JSONObject profile = Accounts.call("GET", "api/users/me", me(), null).put("subscription", new JSONObject("{\"active\":true,\"tier\":1}"));
        Constant.setProfile(app, new Gson().fromJson(profile.toString(), User_Data.class));
        // Once subscribed locally, the dislike reaches the backend.
        device.tap("btnDislike");
        assertTrue(device.waitUntil(() -> serverHas("dislikedUsers", liker), 3000));
    }

    @Test
    public void secondLookUpsellsUnpaidAndLikesForSubscribers() throws Exception {
        // signIn returns the profile JSON, which is reused later to add the subscription.
        JSONObject profile = Accounts.signIn(app, "+15551300030", "{\"firstName\":\"Sam\",\"gender\":1,\"interestedIn\":2,\"age\":27,\"pos\":[77.209,28.6139]}");
        // Disliking NEHA through the API first gives second look exactly one user.
        Accounts.call("PUT", "api/users/me/disliked-users/" + NEHA, me(), "{}");
        device.launch(MainActivity.class);
        device.tap("btnDMMenu");
        // Polls until the count view exists and reads "1".
        assertTrue(device.waitUntil(() -> device.find("secondLookCount") != null && "1".equals(((TextView) device.find("secondLookCount")).getText().toString()), 5000));
        device.tap("btnSecondLook");
        GridView grid = device.current().findViewById(R.id.secondLookGridView);
        assertTrue(device.waitUntil(() -> grid.getChildCount() == 1, 5000));
        device.tap("btnLike");
        assertNotNull(device.find("Get Mirchi Select"));
        device.tap("Not now");

        // Tier 2 this time, still set only locally.
        Constant.setProfile(app, new Gson().fromJson(profile.put("subscription", new JSONObject("{\"active\":true,\"tier\":2}")).toString(), User_Data.class));
        device.tap("btnLike");
        // The liked user leaves the grid, so its count drops to 0.
        assertTrue(device.waitUntil(() -> grid.getCount() == 0, 5000));
        assertTrue(serverHas("likedUsers", NEHA));
        device.back();
        // Back on the menu, an emptied count shows blank text rather than 0.
        assertEquals("", ((TextView) device.find("secondLookCount")).getText().toString());
    }

    @Test
    public void radarTurnsOnListsNearbyFriendsAndOpensProfilesAndSettings() throws Exception {
        Accounts.signIn(app, "+15551300040", "{\"firstName\":\"Tara\",\"gender\":2,\"interestedIn\":1,\"age\":30,\"pos\":[77.209,28.6139],\"wantsToDo\":\"Workout\"}");
        device.launch(RadarActivity.class);
        // Turning the radar on first shows the intro message until the friends switch is flipped.
        device.tap("Turn on");
        assertNotNull(device.find("Switch the radar on to see people near you."));
        device.tap("switchsFriends");
        // The Get Chai and Network group labels appear once nearby users are loaded, within 8
        // seconds.
        assertTrue(device.waitUntil(() -> device.find("Get Chai") != null && device.find("Network") != null, 8000));
        // The switch is saved on the backend as radarState true.
        assertTrue(Accounts.call("GET", "api/users/me", me(), null).getBoolean("radarState"));
        device.tap("Neha");
        assertTrue(device.current() instanceof ViewProfileActivity);
        device.back();
        device.tap("img_setting");
        assertTrue(device.current() instanceof FriendsSettingActivity);
        device.tap("Done");
        assertTrue(device.waitUntil(() -> device.current() instanceof RadarActivity, 5000));
    }

    /** Signs in a woman who wants a workout, turns her radar on and shows these users: its two groups. */
    private RecyclerView radarGroups(String phone, String users) throws Exception {
        // radarState is already 1 and no interestedIn is given.
        Accounts.signIn(app, phone, "{\"firstName\":\"Tara\",\"gender\":2,\"age\":30,\"radarState\":1,\"wantsToDo\":\"Workout\"}");
        RadarActivity a = (RadarActivity) device.launch(RadarActivity.class);
        device.tap("Turn on");
        // Waits for the app's own load to end so setData's list is not replaced by it.
        assertTrue(device.waitUntil(() -> device.find("progressbar") == null, 5000));
        a.setData(new Gson().fromJson(users, new TypeToken<ArrayList<RandomUser>>() { }.getType()), 1);
        RecyclerView groups = a.findViewById(R.id.friendsGridView);
        // Two groups must be shown before the caller inspects them.
        assertTrue(device.waitUntil(() -> groups.isShown() && groups.getChildCount() == 2, 5000));
        return groups;
    }

    @Test
    public void radarGroupsEachUserUnderEveryActivityTheyWant() throws Exception {
        // Ama wants both, Bina only Workout, so Workout holds 2 users, Get Chai 1, and Workout is
        // listed first.
        RecyclerView groups = radarGroups("+15551300060", "[{\"firstName\":\"Ama\",\"wantsToDo\":\"Workout, Get Chai\",\"distance\":3},"
                + "{\"firstName\":\"Bina\",\"wantsToDo\":\"Workout\",\"distance\":1}]");
        String[] names = {"Workout", "Get Chai"};
        int[] sizes = {2, 1};
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], ((TextView) groups.getChildAt(i).findViewById(R.id.btnOne)).getText().toString());
            assertEquals(sizes[i], ((RecyclerView) groups.getChildAt(i).findViewById(R.id.oneGridView)).getAdapter().getItemCount());
        }
    }

    @Test
    public void radarListsTheNearerActivityFirstWhenLessThanAMileApart() throws Exception {
        // Ama's Workout at 2.4 is 0.5 nearer than Bina's Get Chai at 2.9, so Workout's group comes
        // first.
        RecyclerView groups = radarGroups("+15551300071", "[{\"firstName\":\"Ama\",\"wantsToDo\":\"Workout\",\"distance\":2.4},"
                + "{\"firstName\":\"Bina\",\"wantsToDo\":\"Get Chai\",\"distance\":2.9}]");
        assertEquals("Workout", ((TextView) groups.getChildAt(0).findViewById(R.id.btnOne)).getText().toString());
    }

    @Test
    public void friendsSettingsKeepAtMostThreeActivitiesAndSave() throws Exception {
        Accounts.signIn(app, "+15551300050", "{\"firstName\":\"Tara\",\"gender\":2,\"interestedIn\":1,\"age\":30}");
        FriendsSettingActivity a = (FriendsSettingActivity) device.launch(FriendsSettingActivity.class);
        // A new user starts with an empty about text.
        assertEquals("", ((TextView) a.findViewById(R.id.edt_about)).getText().toString());
        // Four picks against a limit of three: the first, Workout, is dropped and the last three
        // stay.
        for (String s : new String[] {"Workout", "Get Chai", "Network", "Concerts"}) device.tap(s);
        assertEquals("3/3", ((TextView) a.findViewById(R.id.txt_count)).getText().toString());
        device.type("edt_about", "Morning runs");
        device.tap("Done");
        assertTrue(device.waitUntil(a::isFinishing, 5000));
        JSONObject saved = Accounts.call("GET", "api/users/me", me(), null);
        // Saved in tap order, joined by commas without spaces.
        assertEquals("Get Chai,Network,Concerts", saved.getString("wantsToDo"));
        assertEquals("Morning runs", saved.getString("friendshipAbout"));
    }

    @Test
    public void radarSwitchedOffStaysOffAndEachMessageNotifiesOnce() throws Exception {
        Accounts.signIn(app, "+15551300070", "{\"firstName\":\"Tara\",\"gender\":2,\"interestedIn\":1,\"age\":30,\"pos\":[77.209,28.6139]}");
        device.launch(RadarActivity.class);
        device.tap("Turn on");
        device.tap("switchsFriends");
        // One second lets the switch-on request finish before the address is broken.
        device.waitFor(1000);
        Constant.BASE_URL = "http://127.0.0.1:9/"; // the switch-off request fails, as with no network
        device.tap("switchsFriends");
        device.waitFor(1000);
        device.back();
        // The backend is started again before the screen is reopened.
        Backend.start();
        RadarActivity a = (RadarActivity) device.launch(RadarActivity.class);
        // The default is true, so only a stored false passes: the failed switch-off still left the
        // local state off.
        assertFalse(PreferenceConnector.readBoolean(app, "RADAR_STATE", true));
        assertNotNull(device.find("Switch the radar on to see people near you."));
        assertTrue(device.find("friendsGridView") == null);
        // The radar screen is left for settings and returned to twice before the broadcast.
        for (int i = 0; i < 2; i++) {
            device.tap("img_setting");
            device.back();
        }
        app.sendBroadcast(new Intent(Constant.NEW_MSG_NOTIFICATIONVIEW).putExtra(Constant.NOTIFICATION_MESSAGE, "hi"));
        device.waitFor(200);
        FrameLayout banner = a.findViewById(R.id.fragment_container);
        // One broadcast must give exactly one banner, however often the screen came back.
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void friendsSettingsShowsOneBannerPerMessageAfterComingBack() throws Exception {
        Accounts.signIn(app, "+15551300051", "{\"firstName\":\"Tara\",\"gender\":2,\"interestedIn\":1,\"age\":30}");
        FriendsSettingActivity a = (FriendsSettingActivity) device.launch(FriendsSettingActivity.class);
        device.launch(SettingsActivity.class).finish(); // leaves the screen and comes back
        // Lets the return to the first screen complete before broadcasting.
        device.settle();
        app.sendBroadcast(new Intent(Constant.NEW_MSG_NOTIFICATIONVIEW).putExtra(Constant.NOTIFICATION_MESSAGE, "Hi"));
        device.waitFor(100);
        // Exactly one banner for one message.
        assertEquals(1, ((FrameLayout) a.findViewById(R.id.fragment_container)).getChildCount());
    }
}
