/*
 * Exercises ViewProfileActivity both from a tapped Explore cell and launched directly with an
 * Intent. That Intent carries a RandomUser built from JSON, its grid position, an Explore flag and
 * a tab number. A like starts SendDirectMessageActivity, and the test feeds its result back by
 * hand; dislikes and reports act at once and broadcast a removal for the tab. Outcomes are checked
 * in the Explore grid's badges, in the broadcasts Robolectric records, and on the server with the
 * session header the app stored. Other tests cover the avatar's looping clip, hidden actions on a
 * same-gender profile, and the user's own profile opened from the menu.
 */
package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galbeto.mirchi.fragment.ExploreFragmentTest.openExplore;
import static com.galbeto.mirchi.fragment.ExploreFragmentTest.signIn;
import static com.galbeto.mirchi.fragment.ExploreFragmentTest.tapCell;

/** Viewing a profile from Explore: like and dislike reach the server and the grid; the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileActivityTest {
    /**
     * Server ids the seeded members Asha and Priya are expected to have; they are matched as
     * substrings of the server's lists.
     */
    private static final String ASHA = "60b000000000000000000001", PRIYA = "60b000000000000000000002";
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void start() throws Exception {
        Backend.start();
        device = new Device();
    }

    /**
     * Joins the _id of every entry in the named array of the user's own record, each followed by a
     * space, so a contains check can test membership.
     */
    private String ids(String list) throws Exception {
        JSONArray a = Accounts.call("GET", "api/users/me", PreferenceConnector.readString(app, "API_HEADER", ""), null).getJSONArray(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length(); i++) sb.append(a.getJSONObject(i).getString("_id")).append(' ');
        return sb.toString();
    }

    /**
     * Only cells the RecyclerView has attached are searched, so a member whose cell is not laid
     * out makes this throw rather than return null.
     */
    private View badge(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View cell = rv.getChildAt(i);
            if (name.contentEquals(((android.widget.TextView) cell.findViewById(R.id.txtName)).getText())) return cell.findViewById(R.id.isLikeIcon);
        }
        throw new AssertionError("no cell " + name);
    }

    @Test
    public void likingAndDislikingFromTheProfile() throws Exception {
        signIn(app, "+15551100011", "77.209,28.6139");
        RecyclerView rv = openExplore(app, device);
        // Waits up to 8 s for at least three cells, so that Asha and Priya are on screen.
        assertTrue(device.waitUntil(() -> rv.getChildCount() >= 3, 8000));

        tapCell(device, rv, "Asha");
        // The message screen the like opens answers as its "Send Like" does (it waits for the soft keyboard, which the host lacks).
        Activity profile = device.current();
        profile.findViewById(R.id.btnLikeUSer).performClick();
        // The like does not post by itself: it starts the message screen, and the test takes that
        // Intent instead of running it.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(SendDirectMessageActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("PHOTO", asked.getStringExtra("TYPE"));
        // Hands back what the message screen returns for a photo like sent with no text, so the
        // profile screen carries on as if the user had sent it.
        shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("ACTIVITY_RESULT", true).putExtra("TYPE", "LIKE_PHOTO").putExtra("TEXT", ""));
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 5000));
        assertTrue(device.waitUntil(() -> badge(rv, "Asha").getVisibility() == View.VISIBLE, 5000));
        // waitUntil's lambda cannot throw, so a failed server call counts as not yet and the poll
        // tries again.
        assertTrue(device.waitUntil(() -> { try { return ids("likedUsers").contains(ASHA); } catch (Exception e) { return false; } }, 5000));

        tapCell(device, rv, "Priya");
        device.tap("btnDislikeUser");
        // Unlike the like, the dislike needs no result and leaves the profile at once.
        assertTrue(device.current() instanceof MainActivity);
        assertTrue(device.waitUntil(() -> badge(rv, "Priya").getVisibility() == View.VISIBLE, 5000));
        assertTrue(ids("dislikedUsers").contains(PRIYA));
    }

    /**
     * Builds a one-photo profile of Asha with the given gender and opens it as the Explore cell at
     * position 2 of the given tab.
     */
    private Activity profileOf(int gender, int tab) {
        RandomUser user = new Gson().fromJson("{\"_id\":\"" + ASHA + "\",\"firstName\":\"Asha\",\"gender\":" + gender + ",\"avatarUrls\":[\"" + Constant.BASE_URL + "s3/seed/asha1.png\"]}", RandomUser.class);
        return device.launch(new Intent(app, ViewProfileActivity.class).putExtra(Constant.ArrayData, user)
                .putExtra(Constant.ArrayPostion, 2).putExtra(Constant.IS_EXPLORE_USER, true).putExtra(Constant.TAB, tab));
    }

    @Test
    public void steppingFromTheAvatarLoopToAPhotoStopsTheLoop() throws Exception {
        signIn(app, "+15551100024", "77.209,28.6139");
        String photo = Constant.BASE_URL + "s3/seed/asha1.png";
        // The first avatar entry joins a still and a clip with a comma, which the screen shows as
        // a looping video; the second entry is a plain photo.
        RandomUser user = new Gson().fromJson("{\"_id\":\"" + ASHA + "\",\"firstName\":\"Asha\",\"gender\":2,\"avatarUrls\":[\""
                + photo + "," + Constant.BASE_URL + "s3/seed/loop.mp4\",\"" + photo + "\"]}", RandomUser.class);
        Activity a = device.launch(new Intent(app, ViewProfileActivity.class).putExtra(Constant.ArrayData, user)
                .putExtra(Constant.ArrayPostion, 2).putExtra(Constant.IS_EXPLORE_USER, true).putExtra(Constant.TAB, 1));
        VideoView loop = a.findViewById(R.id.video_view);
        assertTrue(loop.isPlaying());
        device.touch("video_view", 0, 90, 50, 90, 50); // a tap on the right side: the photo
        // Moving to the photo hides the video view and stops playback.
        assertEquals(View.GONE, loop.getVisibility());
        assertFalse(loop.isPlaying());
    }

    @Test
    public void aLikeOnTheAvatarLoopLikesTheLoop() throws Exception {
        String thumb = Constant.BASE_URL + "s3/seed/vida.png", clip = Constant.BASE_URL + "s3/seed/vida.mp4";
        // Creates a second account and returns its session header; its profile and two photos are
        // then set up through the API.
        String vida = Accounts.other("+15551100026", null);
        String id = Accounts.call("PATCH", "api/users/me", vida, "{\"firstName\":\"Vida\",\"gender\":2,\"interestedIn\":1,\"age\":27}").getString("_id");
        for (String url : new String[]{thumb, clip}) Accounts.call("POST", "api/users/me/photos", vida, "{\"url\":\"" + url + "\"}");
        signIn(app, "+15551100025", "77.209,28.6139");
        RandomUser user = new Gson().fromJson("{\"_id\":\"" + id + "\",\"firstName\":\"Vida\",\"gender\":2,\"avatarUrls\":[\""
                + thumb + "," + clip + "\",\"" + thumb + "\"]}", RandomUser.class);
        Activity profile = device.launch(new Intent(app, ViewProfileActivity.class).putExtra(Constant.ArrayData, user)
                .putExtra(Constant.ArrayPostion, 2).putExtra(Constant.IS_EXPLORE_USER, true).putExtra(Constant.TAB, 1));
        profile.findViewById(R.id.btnLikeUSer).performClick();
        shadowOf(profile).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("ACTIVITY_RESULT", true).putExtra("TYPE", "LIKE_VIDEO").putExtra("TEXT", ""));
        // The like must name the clip, not the thumbnail, so Vida's fresh-liked list is polled
        // until it mentions vida.mp4.
        assertTrue(device.waitUntil(() -> { try { return Accounts.call("GET", "api/users/me/fresh-liked-users", vida, null).toString().contains("vida.mp4"); } catch (Exception e) { return false; } }, 5000));
    }

    @Test
    public void likeAndDislikeAreHiddenOnAProfileOfTheUsersOwnGender() throws Exception {
        signIn(app, "+15551100012", "77.209,28.6139");
        // Per the test's name, a gender-1 profile matches the signed-in user's own gender and
        // shows neither button, while a gender-2 one shows both.
        profileOf(1, 1);
        assertEquals(null, device.find("btnLikeUSer"));
        assertEquals(null, device.find("btnDislikeUser"));
        profileOf(2, 1);
        assertTrue(device.find("btnLikeUSer") != null && device.find("btnDislikeUser") != null);
    }

    @Test
    public void dislikeSendsTheRemovalBroadcastOfItsTab() throws Exception {
        signIn(app, "+15551100013", "77.209,28.6139");
        // Indexed by tab minus one, so tab 1 expects REMOVE_USER_TAB_1, tab 2 REMOVE_USER_TAB_2,
        // and so on.
        String[] actions = {Constant.REMOVE_USER_TAB_1, Constant.REMOVE_USER_TAB_2, Constant.REMOVE_USER_TAB_3, Constant.REMOVE_USER_TAB_4};
        for (int tab = 1; tab <= 4; tab++) {
            profileOf(2, tab);
            device.tap("btnDislikeUser");
            java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The dislike's broadcast is the newest recorded, so only the last entry is checked on
            // each pass.
            Intent last = sent.get(sent.size() - 1);
            assertEquals(actions[tab - 1], last.getAction());
            // Position 2 is the value profileOf put in ArrayPostion.
            assertEquals(2, last.getIntExtra(Constant.REMOVE_POSITION, -1));
            assertEquals(Constant.REMOVE_TYPE_DISLIKE, last.getStringExtra(Constant.REMOVE_TYPE));
        }
    }

    private String publicList() throws Exception {
        return Accounts.call("GET", "api/users/public", PreferenceConnector.readString(app, "API_HEADER", ""), null).toString();
    }

    @Test
    public void reportBlocksOnTheServerAndRemovesTheUser() throws Exception {
        signIn(app, "+15551100022", "77.209,28.6139");
        // Asha must be listed before the report for her absence afterwards to show anything.
        assertTrue(publicList().contains(ASHA));
        profileOf(2, 1);
        device.tap("btnReport");
        device.tap("btnBlockReport");
        // Reporting as fake or spam sends the tab's removal broadcast right away, which is checked
        // before the server's list is polled.
        device.tap("profileFakeSpam");
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Constant.REMOVE_USER_TAB_1, sent.get(sent.size() - 1).getAction());
        // The report blocks her: the server's list of people leaves her out.
        assertTrue(device.waitUntil(() -> { try { return !publicList().contains(ASHA); } catch (Exception e) { return false; } }, 5000));
    }

    @Test
    public void menuShowsTheOwnProfileWithoutLikeDislikeOrReport() throws Exception {
        Accounts.signIn(app, "+15551100023", "{\"firstName\":\"Vik\",\"gender\":1,\"interestedIn\":2,\"age\":30,\"pos\":[77.209,28.6139],"
                + "\"avatarUrls\":[\"" + Constant.BASE_URL + "s3/seed/asha1.png\"]}");
        // Starting from the launcher Intent runs the app's normal start-up into the main screen,
        // allowed up to 8 s.
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 8000));
        device.waitFor(1500);
        device.tap("btnUserMenu");
        device.tap("profileImage");
        assertTrue(device.current() instanceof ViewProfileActivity);
        // The profile opened from the menu is the user's own, named as at sign-in.
        assertEquals("Vik", ((android.widget.TextView) device.current().findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(null, device.find("btnLikeUSer"));
        assertEquals(null, device.find("btnDislikeUser"));
        assertEquals(null, device.find("btnReport"));
    }
}
