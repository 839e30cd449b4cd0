/*
 * Drives the signed-in Explore screen end to end under Robolectric, against the backend that
 * Backend.start() brings up before each test. The static helpers chain in order: signIn stores a
 * session, openExplore launches the app and switches to the Explore tab, grid finds a tab
 * fragment's RecyclerView, and tapCell clicks a visible cell's photo. Three tests drive the real
 * UI through Device. The last one builds ExploreAdapterNew on a bare Activity to check what a
 * recycled cell shows after two dislikes.
 */
package com.galbeto.mirchi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.MainActivity;
import com.galbeto.mirchi.activity.ViewProfileActivity;
import com.galbeto.mirchi.adapter.ExploreAdapterNew;
import com.galbeto.mirchi.dialog.ViewSelectDialog;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.UserAvtarProfileMain;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The explore job: a tab's grid pages until an empty page, a cell opens the profile; the viewed-me tab is for subscribers. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {
    /**
     * Robolectric's application for the current test; it is passed to Accounts and the preference
     * helpers so that sessions and profiles land where the app reads them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void start() throws Exception {
        // The backend is started again and a fresh Device is made before every test, so no test
        // leans on the screens another test left open.
        Backend.start();
        device = new Device();
    }

    /** Signs in a man at "lng,lat"; away from the seed his ages 65..75 keep other tests' users out. */
    public static JSONObject signIn(Application app, String phone, String at) throws Exception {
        // The position string goes into the pos array unchanged, so "-21.9,64.13" yields
        // "pos":[-21.9,64.13]. Any position not starting with "77" also gets the 65..75 age
        // settings, while "77.209,28.6139" gets none and keeps the server's defaults.
        return Accounts.signIn(app, phone, "{\"firstName\":\"Vik\",\"gender\":1,\"interestedIn\":2,\"age\":30,\"pos\":[" + at + "]"
                + (at.startsWith("77") ? "" : ",\"settings\":{\"minAge\":65,\"maxAge\":75}") + "}");
    }

    /** Launches the app as its launcher does and opens the Explore tab; answers the Most Eligible grid. */
    public static RecyclerView openExplore(Application app, Device device) {
        // Starting from the launcher intent runs the app's own start-up path rather than opening
        // MainActivity directly. The test fails if MainActivity is not current within 8000 ms, and
        // the 1500 ms pause comes before the Explore button is tapped.
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 8000));
        device.waitFor(1500);
        device.tap("btnExploreMenu");
        return grid(device, MostEligibleFragment.class);
    }

    public static RecyclerView grid(Device device, Class<?> tab) {
        // The current activity must be a FragmentActivity. The first attached fragment of the
        // given class wins and its R.id.recyclerView is returned; otherwise an AssertionError
        // names the missing class.
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no " + tab);
    }

    /** The cell showing name: taps its photo. */
    public static void tapCell(Device device, RecyclerView rv, String name) {
        // Only the cells the RecyclerView currently holds as children are searched, so a user
        // scrolled out of view is not found and the caller must scroll to it first.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View cell = rv.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.txtName)).getText().toString())) {
                cell.findViewById(R.id.imgThumb).performClick();
                // The 300 ms pause lets the activity started by the click become current before
                // the caller checks it.
                device.waitFor(300);
                return;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    @Test
    public void mostEligiblePagesUntilAnEmptyPageAndACellOpensTheProfile() throws Exception {
        // Creates 102 women aged 70 at [-21.9,64.1], each with the same seed photo. The phone
        // numbers run from +15551101000 for W0 to +15551101101 for W101, so every account is
        // distinct.
        for (int i = 0; i < 102; i++) {
            Accounts.other("+1555110" + (1000 + i), "{\"firstName\":\"W" + i + "\",\"gender\":2,\"interestedIn\":1,\"age\":70,\"pos\":[-21.9,64.1],"
                    + "\"avatarUrls\":[\"" + Constant.BASE_URL + "s3/seed/asha1.png\"]}");
        }
        // The man stands at 64.13, near the women, and his 65..75 range includes their age of 70,
        // so these 102 are the users expected to fill his grid.
        signIn(app, "+15551100001", "-21.9,64.13");
        RecyclerView rv = openExplore(app, device);
        // The first page is accepted at any count of 100 or more. Scrolling to its last cell comes
        // next, and the total must then become exactly 102.
        assertTrue(device.waitUntil(() -> rv.getAdapter().getItemCount() >= 100, 10000));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(device.waitUntil(() -> rv.getAdapter().getItemCount() == 102, 10000));
        // Scrolling to the last cell again and waiting 1500 ms gives any further page request time
        // to land. The count staying at 102 shows that the empty page adds and repeats no cells.
        rv.scrollToPosition(101);
        device.waitFor(1500);
        assertEquals(102, rv.getAdapter().getItemCount());

        // W0 sits at position 0, so scrolling back makes its cell a child again for tapCell.
        rv.scrollToPosition(0);
        device.waitFor(300);
        tapCell(device, rv, "W0");
        assertTrue(device.current() instanceof ViewProfileActivity);
        assertEquals("W0", ((TextView) device.current().findViewById(R.id.txtUserName)).getText().toString());
        // The extra defaults to 0 here, so the check also fails if ViewProfileActivity is started
        // without Constant.TAB.
        assertEquals(1, device.current().getIntent().getIntExtra(Constant.TAB, 0));
    }

    @Test
    public void viewedMeShowsTheUpsellUnlessSubscribed() throws Exception {
        // Mira signs in first so that her API_HEADER can be read before the next sign-in replaces
        // it in the preferences.
        JSONObject other = Accounts.signIn(app, "+15551100002", "{\"firstName\":\"Mira\",\"gender\":2,\"interestedIn\":1,\"age\":70,\"pos\":[18.42,-33.92]}");
        String otherHeader = PreferenceConnector.readString(app, "API_HEADER", "");
        JSONObject me = signIn(app, "+15551100003", "18.42,-33.9");
        // Mira, using her own header, fetches the new user's photos; the final assertion expects
        // her as the single entry of his viewed-me grid.
        Accounts.call("GET", "api/users/" + me.getString("_id") + "/photos", otherHeader, null);
        openExplore(app, device);
        ViewPager pager = device.current().findViewById(R.id.viewPager);

        // Without a subscription, the tap must leave the pager on page 0 and show
        // ViewSelectDialog. The latest dialog's string is the failure message if it does not.
        device.tap("btnView");
        assertEquals(0, pager.getCurrentItem());
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof ViewSelectDialog && ShadowDialog.getLatestDialog().isShowing());
        device.back();

        // The stored profile goes through Gson into a JSONObject so that an active tier-1
        // subscription can be added, then back into User_Data and saved before the button is
        // tapped again.
        JSONObject paid = new JSONObject(new Gson().toJson(Constant.getProfile(app))).put("subscription", new JSONObject("{\"active\":true,\"tier\":1}"));
        Constant.setProfile(app, new Gson().fromJson(paid.toString(), User_Data.class));
        device.tap("btnView");
        // Once subscribed, the same button moves the pager to page 3, where ViewByFragment's grid
        // must settle on one item within 8000 ms.
        assertEquals(3, pager.getCurrentItem());
        RecyclerView rv = grid(device, ViewByFragment.class);
        assertTrue(device.waitUntil(() -> rv.getAdapter().getItemCount() == 1, 8000));
        assertEquals(other.getString("_id"), ((ExploreAdapterNew) rv.getAdapter()).getData().get(0).get_id());
    }

    @Test
    public void radarOpensFriendSettingsUntilActivitiesAreChosenAndSettingsOpens() throws Exception {
        // A position starting with "77" adds no age settings, so this man keeps the server's
        // defaults.
        signIn(app, "+15551100021", "77.209,28.6139");
        openExplore(app, device);
        // With no wantsToDo in the profile, the radar button leads to FriendsSettingActivity.
        // After wantsToDo is set to "coffee", the same button must open RadarActivity.
        device.tap("btnRadar");
        assertTrue(device.current() instanceof com.galbeto.mirchi.activity.FriendsSettingActivity);
        device.back();
        device.tap("btnSettings");
        assertTrue(device.current() instanceof com.galbeto.mirchi.activity.SettingsActivity);
        device.back();
        JSONObject wants = new JSONObject(new Gson().toJson(Constant.getProfile(app))).put("wantsToDo", "coffee");
        Constant.setProfile(app, new Gson().fromJson(wants.toString(), User_Data.class));
        device.tap("btnRadar");
        assertTrue(device.current() instanceof com.galbeto.mirchi.activity.RadarActivity);
    }

    /** A user whose avatar is the video loop at url. */
    private static RandomUser withLoop(String url) {
        // One avatar entry, flagged as a video with the given URL and wrapped in a mutable list,
        // is all the media the adapter gets for this user.
        UserAvtarProfileMain loop = new UserAvtarProfileMain();
        loop.setVideo(true);
        loop.setVideo_url(url);
        RandomUser user = new RandomUser();
        user.setUserAvtarProfileMainArrayList(new ArrayList<>(java.util.Collections.singletonList(loop)));
        return user;
    }

    @Test
    public void aReusedCellShowsItsNewUserAndANewDislike() throws Exception {
        signIn(app, "+15551100031", "18.42,-33.9");
        // A plain Activity, not MainActivity, hosts the adapter, so only ExploreAdapterNew's own
        // binding is exercised.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        File clip = new File(a.getExternalFilesDir(null), "loop.mp4"); // downloaded earlier
        // 64 zero bytes stand at the path of loop.mp4. The retriever is told this file has video,
        // and every source given to the media player reports 1000 ms.
        Files.write(clip.toPath(), new byte[64]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(a, Uri.fromFile(clip)), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the player plays it
        ExploreAdapterNew adapter = new ExploreAdapterNew(a);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        ArrayList<RandomUser> users = new ArrayList<>(java.util.Collections.singletonList(withLoop("http://127.0.0.1:1/loop.mp4")));
        // The first entry of this same list is replaced below, before the second removal.
        adapter.addData(users, 0);
        device.waitFor(300);
        View cell = rv.getChildAt(0);
        // The first user's clip is on disk, so the video view is shown.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.viewView).getVisibility());
        adapter.remove(0, Constant.REMOVE_TYPE_DISLIKE);
        device.waitFor(2500); // the overlay has faded out
        // other.mp4 has no file on disk, so the rebound cell must not show a video.
        users.set(0, withLoop("http://127.0.0.1:1/other.mp4")); // not downloaded yet
        adapter.remove(0, Constant.REMOVE_TYPE_DISLIKE);
        // Measuring and laying out by hand at 480 by 800 binds the cell at once, within the 150 ms
        // before the new fade starts, so the checks see the freshly bound state.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800); // bound now, before the new fade's 150 ms delay
        // Getting back the same View object proves the cell was reused rather than recreated.
        assertEquals(cell, rv.getChildAt(0));
        assertEquals(View.GONE, cell.findViewById(R.id.viewView).getVisibility()); // was the first user's video
        // Alpha must be exactly 1, with zero tolerance: the dislike overlay, left faded out by the
        // first removal, must be back at full alpha once the cell is bound again.
        assertEquals(1f, cell.findViewById(R.id.layoutRemoveLikeUser).getAlpha(), 0f); // was left faded out
    }
}
