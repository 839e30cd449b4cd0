/*
 * Drives MainActivity and its home deck for a signed-in man whose device stands at
 * [77.209,28.6139], and checks what the server records after likes, comments, dislikes and swipes.
 * Each test signs in with the shared PROFILE text, completed by its own position and settings.
 * launch then starts the app from its launcher intent and grants the permission the app asks for.
 * Helpers read the shown card's name, whether the empty-deck layout is up, and the lists in the
 * server's copy of the user, which the tests compare against the cards seen on screen.
 */
package com.galbeto.mirchi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.MainActivity;
import com.galbeto.mirchi.activity.SendDirectMessageActivity;
import com.galbeto.mirchi.activity.SettingsActivity;
import com.galbeto.mirchi.dialog.OutOfLikeDialog;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.RangeSeekBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen and its home deck as a signed-in man near the seed users (Delhi) meets them. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The JSON is left open after "pos":, so each caller appends the position array, any settings
     * and the closing brace. For example, start(phone, "[77.209,28.6139]") yields
     * ..."pos":[77.209,28.6139]}.
     */
    private static final String PROFILE = "{\"firstName\":\"Dev\",\"gender\":1,\"interestedIn\":2,\"age\":30,\"avatarUrls\":[\"x.png\"],"
            + "\"career\":\"c\",\"education\":\"e\",\"religion\":\"r\",\"community\":\"c\",\"languages\":\"l\",\"height\":70,\"interest\":\"i\","
            + "\"drink\":\"d\",\"smoke\":\"s\",\"personality\":\"p\",\"countryBorn\":\"India\",\"pos\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void start() throws Exception {
        Backend.start();
        // Device.position takes latitude first, so 28.6139, 77.209 is the same spot that the JSON
        // pos arrays write as [77.209,28.6139].
        device = new Device().pacedFrames();
        device.position(28.6139, 77.209);
    }

    /** Signs in (pos and settings as given), starts the app and grants location when the deck asks for it. */
    private void start(String phone, String posAndSettings) throws Exception {
        Accounts.signIn(app, phone, PROFILE + posAndSettings + "}");
        launch();
    }

    private void launch() {
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each launch fails unless MainActivity appears within 15000 ms and then asks for a
        // permission within 10000 ms; only then is the request answered with a grant.
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 15000));
        assertTrue(device.waitUntil(() -> shadowOf(device.current()).getLastRequestedPermission() != null, 10000));
        device.answerPermissions(true);
    }

    private String card() {
        // An empty name means no card has been bound yet, which is the state the waits below poll
        // on.
        return ((TextView) device.current().findViewById(R.id.txtUserName)).getText().toString();
    }

    private boolean emptyDeck() {
        return device.current().findViewById(R.id.layoutNoUser).getVisibility() == View.VISIBLE;
    }

    /** Opens SendDirectMessageActivity from the card shown and sends a like (empty text) or a comment. */
    private void send(String text) {
        device.tap("btnLikeUSer");
        assertTrue(device.current() instanceof SendDirectMessageActivity);
        device.waitFor(300);
        // An empty text sends a bare like; any other text is typed into etInputMessage and goes
        // out as a comment.
        if (!text.isEmpty()) device.type("etInputMessage", text);
        device.tap("bnSend");
        device.waitFor(300);
        assertTrue(device.current() instanceof MainActivity);
    }

    private JSONObject me() throws Exception {
        return Accounts.call("GET", "api/users/me", Constant.getHeader(app), null);
    }

    private static String names(JSONObject me, String list) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The names are joined by single spaces in list order, so [Tara, Asha] gives "Tara Asha"
        // and an empty list gives "".
        for (int i = 0; i < me.getJSONArray(list).length(); i++) sb.append(me.getJSONArray(list).getJSONObject(i).getString("firstName")).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void theDeckComesFromWhereTheDeviceIsAndTakesLikesACommentAndPasses() throws Exception {
        String photo = Constant.BASE_URL + "s3/seed/asha1.png";
        // Tara stands right at the device's position, and a photo is posted for her as well as her
        // avatar URL.
        String tara = Accounts.other("+15551000009", "{\"firstName\":\"Tara\",\"gender\":2,\"interestedIn\":1,\"age\":28,\"pos\":[77.209,28.6139],\"avatarUrls\":[\"" + photo + "\"]}");
        Accounts.call("POST", "api/users/me/photos", tara, "{\"url\":\"" + photo + "\"}");
        // Last saved far away (Mumbai): the first deck query must use the position just saved.
        start("+15551000001", "[72.87,19.07],\"settings\":{\"minAge\":18,\"maxAge\":50,\"distance\":50}");
        assertTrue(device.waitUntil(() -> !card().isEmpty(), 15000));
        String liked = card();
        assertTrue(device.waitUntil(() -> device.find("view_container") == null, 5000)); // the splash over the deck is gone
        // Swipe points are percentages of the view, here from (50,70) up to (50,20). bnSend then
        // sends the like with no text.
        device.touch("image_place_holder", 300, 50, 70, 50, 20); // a swipe up opens the like screen
        device.tap("bnSend");
        assertTrue(device.waitUntil(() -> !card().equals(liked), 5000));
        String commented = card();
        send("Chai sometime?");
        assertTrue(device.waitUntil(() -> !card().equals(commented), 5000));
        String disliked = card();
        device.tap("btnDislikeUser");
        assertTrue(device.waitUntil(() -> !card().equals(disliked), 5000));
        String passed = card();
        // From (50,10) down to (50,100), the card is passed without any button.
        device.touch("image_place_holder", 300, 50, 10, 50, 100); // a swipe down passes
        device.waitFor(1000);
        JSONObject me = me();
        // The like and the comment both land in likedUsers, in that order. The dislike button and
        // the downward swipe both land in dislikedUsers.
        assertEquals(liked + " " + commented, names(me, "likedUsers"));
        assertEquals(disliked + " " + passed, names(me, "dislikedUsers"));
    }

    @Test
    public void theSavedReligionNarrowsTheDeckAndTheInfoButtonOpensTheCardsSheet() throws Exception {
        // Of the seed women only Asha is Hindu.
        start("+15551000005", "[77.209,28.6139],\"settings\":{\"religion\":\"hindu\"}");
        assertTrue(device.waitUntil(() -> !card().isEmpty(), 15000));
        assertEquals("Asha", card());
        device.tap("btnUserInfo");
        assertEquals("Asha", ((TextView) device.find("txtAboutName")).getText().toString());
        // The sheet must show the card's name and a view found by the text "Born".
        assertNotNull(device.find("Born"));
        device.back();
        device.tap("btnDislikeUser");
        assertTrue(device.waitUntil(this::emptyDeck, 5000));
        assertTrue(device.waitUntil(() -> device.find("view_container") == null, 5000)); // the splash over the deck is gone
        // The touch starts and ends at the same point, (90,80), on the hidden Info button. The
        // deck must still be empty afterwards.
        device.touch("btnUserInfo", 0, 90, 80, 90, 80); // a finger where the hidden card's Info button lies, beside Widen preferences
        assertTrue(emptyDeck());
    }

    @Test
    public void aChangedCountryOfBirthAloneReloadsTheDeck() throws Exception {
        // Jas, a Sikh born in the US; of the seed women one Sikh, born in India.
        Accounts.other("+15551000010", "{\"firstName\":\"Jas\",\"gender\":2,\"interestedIn\":1,\"age\":24,\"religion\":\"Sikh\",\"countryBorn\":\"USA\","
                + "\"pos\":[77.209,28.6139],\"avatarUrls\":[\"x.png\"]}");
        start("+15551000011", "[77.209,28.6139],\"settings\":{\"religion\":\"Sikh\",\"countryBorn\":\"India\"}");
        // Jas matches Sikh but was born in the USA, so while India is selected she must not be the
        // card shown.
        assertTrue(device.waitUntil(() -> !card().isEmpty() && !card().equals("Jas"), 15000));
        device.tap("btnSettings");
        assertTrue(device.waitUntil(() -> device.find("txtBornFlag#5") != null, 5000));
        device.tap("txtBornFlag#5"); // India off
        device.tap("txtBornFlag#1"); // Us on
        device.tap("btnDone");
        // Only the country of birth changed; the deck must reload and show Jas within 10000 ms.
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity && "Jas".equals(card()), 10000));
    }

    @Test
    public void aLikeOnAVideoOnlyProfileLikesItsVideo() throws Exception {
        String thumb = Constant.BASE_URL + "s3/seed/vida.png", clip = Constant.BASE_URL + "s3/seed/vida.mp4";
        // The avatar entry is a single string that joins the picture and the clip with a comma,
        // and both URLs are also posted as photos.
        String vida = Accounts.other("+15551000012", "{\"firstName\":\"Vida\",\"gender\":2,\"interestedIn\":1,\"age\":27,\"religion\":\"Jain\","
                + "\"pos\":[77.209,28.6139],\"avatarUrls\":[\"" + thumb + "," + clip + "\"]}");
        for (String url : new String[]{thumb, clip}) Accounts.call("POST", "api/users/me/photos", vida, "{\"url\":\"" + url + "\"}");
        // Vida, a Jain, is the card waited for under the Jain filter.
        start("+15551000013", "[77.209,28.6139],\"settings\":{\"religion\":\"Jain\"}");
        assertTrue(device.waitUntil(() -> "Vida".equals(card()), 15000));
        send("");
        device.waitFor(1000);
        // The bare like on Vida's card must be stored, with Vida as the only liked user.
        assertEquals("Vida", names(me(), "likedUsers"));
    }

    @Test
    public void leavingTheAppLeavesNoReceiverOfItsTabs() throws Exception {
        start("+15551000014", "[77.209,28.6139]");
        assertTrue(device.waitUntil(() -> !card().isEmpty(), 15000));
        assertTrue(device.waitUntil(() -> device.find("view_container") == null, 5000)); // the splash over the deck is gone
        // The first back only brings the exit toast, as the bottom-bar test checks; the second
        // back leaves the app.
        device.back();
        device.back();
        // Every receiver still registered after leaving must have a class outside this test's
        // package, com.galbeto.mirchi.fragment.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().toString(), w.getBroadcastReceiver().getClass().getName().startsWith(getClass().getPackage().getName()));
        }
    }

    @Test
    public void theBottomBarSwitchesTheFourTabsAndBackAsksToTapAgain() throws Exception {
        start("+15551000002", "[77.209,28.6139]");
        ViewPager pager = device.current().findViewById(R.id.viewPAger);
        String[] tabs = {"btnExploreMenu", "btnDMMenu", "btnUserMenu", "btnHomeMenu"};
        // pages[i] is the pager page expected after tapping tabs[i]: Explore 1, DM 2, User 3 and
        // Home 0.
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            device.tap(tabs[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        device.back();
        assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
        device.back();
        // After the second back, either no activity is current or the current one is finishing.
        assertTrue(device.current() == null || device.current().isFinishing());
    }

    @Test
    public void onceTheLikesAreSpentTheServers412BringsTheOutOfLikesDialog() throws Exception {
        start("+15551000003", "[77.209,28.6139]");
        // Ten comments on a seed man's photo spend the day's likes.
        String header = Constant.getHeader(app);
        // The seed man's first photo id is read from his photo list, and then ten comments are
        // posted on it with this user's header.
        String photo = Accounts.call("GET", "api/users/60b000000000000000000004/photos", header, null).getJSONArray("list").getJSONObject(0).getString("_id");
        for (int i = 0; i < 10; i++) Accounts.call("POST", "api/photos/" + photo + "/comments", header, "{\"body\":\"hi\"}");
        assertTrue(device.waitUntil(() -> !card().isEmpty(), 15000));
        // Two bare likes are sent. The second must leave OutOfLikeDialog showing, and afterwards
        // likedUsers must hold only Rahul.
        send("");
        device.waitFor(1000);
        send("");
        assertTrue(ShadowDialog.getLatestDialog() instanceof OutOfLikeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Rahul", names(me(), "likedUsers"));
    }

    @Test
    public void theEmptyDeckOpensSettingsWidensTheFiltersAndReviewsAgain() throws Exception {
        // Only Neha (31) is in the age range, and she was disliked before.
        Accounts.signIn(app, "+15551000004", PROFILE + "[77.209,28.6139],\"settings\":{\"minAge\":30,\"maxAge\":32,\"distance\":50}}");
        // Signing in without launching lets Neha be disliked on the server before the app first
        // loads the deck.
        Accounts.call("PUT", "api/users/me/disliked-users/60b000000000000000000003", Constant.getHeader(app), "{}");
        launch();
        assertTrue(device.waitUntil(this::emptyDeck, 15000));
        device.tap("btnSettings");
        assertTrue(device.current() instanceof SettingsActivity);
        // Coming back from Settings must return to MainActivity within 3000 ms before the widen
        // button is tapped.
        device.back();
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 3000));
        device.tap("btnWidenPreference");
        ((RangeSeekBar) device.find("rangeSeekBar")).setSelectedMaxValue(40);
        // With the upper age bound moved to 40, OK must save maxAge 40 on the server, yet the deck
        // must stay empty.
        device.tap("btnOk");
        device.waitFor(1000);
        assertEquals(40, me().getJSONObject("settings").getInt("maxAge"));
        assertTrue(emptyDeck());
        // Review again must bring back Neha, the user disliked before launch.
        device.tap("btnReviewAgain");
        assertTrue(device.waitUntil(() -> "Neha".equals(card()), 10000));
    }
}
