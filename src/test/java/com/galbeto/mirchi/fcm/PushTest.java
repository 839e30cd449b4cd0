/*
 * Checks how the main screen reacts to pushes caused by another member. A mutual like opens
 * MatchedActivity, a chat message raises the chat badge and shows one banner, and a like or
 * comment on the user's photo raises the likes count and shows a banner. Each test signs in, opens
 * MainActivity and waits for the device token to reach the backend. A second account made through
 * Accounts.other then acts over REST or, for chat, over a socket. Banners are found by walking the
 * current window's views for a shown TextView with the exact text.
 */
package com.galbeto.mirchi.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.MainActivity;
import com.galbeto.mirchi.activity.MatchedActivity;
import com.galbeto.mirchi.activity.SettingsActivity;
import com.galbeto.mirchi.utils.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

/** The backend's pushes for another member's acts, as FCM delivers them while the main screen is open: types 2, 5, 6 and 7. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;
    private JSONObject me;

    @Before
    public void start() throws Exception {
        Backend.start();
        device = new Device().pacedFrames();
    }

    private void signInAndOpenMain(String phone) throws Exception {
        // The signed-in user's record is kept so its _id can be the target of the other member's
        // acts.
        me = Accounts.signIn(app, phone, "{\"firstName\":\"Anil\",\"gender\":1,\"interestedIn\":2,\"age\":29}");
        device.launch(MainActivity.class);
        // Gives the main screen 2 s to start before polling up to 10 s for the DeviceIdApi success
        // log.
        device.waitFor(2000);
        // The backend can push to this device once the app has handed it the token.
        assertTrue(device.waitUntil(() -> ShadowLog.getLogsForTag("DeviceIdApi").stream().anyMatch(l -> l.msg.equals("success: updateDeviceId")), 10000));
    }

    private static String other(String phone) throws Exception {
        // Creates the other member, Kiran, with an avatar, and returns that account's session
        // header.
        return Accounts.other(phone, "{\"firstName\":\"Kiran\",\"age\":28,\"avatarUrls\":[\"" + Constant.BASE_URL + "s3/seed/kiran.png\"]}");
    }

    private boolean bannerShows(String text) {
        // Polls up to 10 s and reads the current activity on each check, so it follows screen
        // changes.
        return device.waitUntil(() -> shows(device.current().getWindow().getDecorView(), text), 10000);
    }

    /** The banner lies in the activity's window, under any dialog of the screen. */
    private static boolean shows(View v, String text) {
        // A TextView with the exact text counts only if it and all its ancestors are visible; any
        // other view goes on to its children.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.isShown();
        // Depth-first over child views; the loop does not run for views that are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aLikeBackOpensTheMatchScreenAndAMessageUpdatesTheBadgeAndShowsOneBanner() throws Exception {
        signInAndOpenMain("+15551600201");
        for (int i = 0; i < 3; i++) { // three returns to the main screen
            device.launch(SettingsActivity.class).finish();
            device.settle();
        }
        String other = other("+15551600202");
        String otherId = Accounts.call("GET", "api/users/me", other, null).getString("_id");
        // The other member likes first and the user likes back, making the match the backend
        // pushes.
        Accounts.call("PUT", "api/users/me/liked-users/" + me.getString("_id"), other, "{}");
        Accounts.call("PUT", "api/users/me/liked-users/" + otherId, Constant.getHeader(app), "{}");
        assertTrue(device.waitUntil(() -> device.current() instanceof MatchedActivity, 10000));
        device.tap("btnContinue");
        assertTrue(device.current() instanceof MainActivity);
        ViewGroup banners = device.current().findViewById(R.id.fragment_container);
        assertTrue(device.waitUntil(() -> banners.getChildCount() > 0, 10000)); // the like's banner, 2 s after its push
        // Waiting for the like's banner to leave means the count below sees only the message's
        // banner.
        assertTrue(device.waitUntil(() -> banners.getChildCount() == 0, 10000));
        // The first chat in the other member's list is the one the match opened.
        String chat = Accounts.call("GET", "api/users/me/chats", other, null).getJSONArray("list").getJSONObject(0).getString("_id");
        send(other, chat, "Hello Anil");
        assertTrue(device.waitUntil(() -> shows(banners, "Hello Anil"), 10000));
        assertEquals(1, banners.getChildCount());
        TextView badge = device.current().findViewById(R.id.txtChatCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void likeAndCommentPushesRefreshTheLikesAndShowTheBanner() throws Exception {
        signInAndOpenMain("+15551600204");
        // Adds a photo to the user's own profile and keeps its id for the other member to like and
        // comment on.
        String photo = Accounts.call("POST", "api/users/" + me.getString("_id") + "/photos", Constant.getHeader(app),
                "{\"url\":\"" + Constant.BASE_URL + "p16.jpg\"}").getString("_id");
        String other = other("+15551600205");
        Accounts.call("PUT", "api/photos/" + photo + "/liked-users/me", other, "{}");
        assertTrue(bannerShows("Kiran liked your photo"));
        TextView count = device.current().findViewById(R.id.txtCount);
        // The like raises the count to 1, and the comment then raises the same count to 2.
        assertTrue(device.waitUntil(() -> "1".contentEquals(count.getText()), 10000));
        Accounts.call("POST", "api/photos/" + photo + "/comments", other, "{\"body\":\"Nice\"}");
        assertTrue(bannerShows("Kiran commented: Nice"));
        assertTrue(device.waitUntil(() -> "2".contentEquals(count.getText()), 10000));
    }

    /** The other user sends a chat message over the socket, as the chat screen does. */
    private static void send(String header, String chat, String body) throws Exception {
        IO.Options o = new IO.Options();
        // A new connection for each send, apart from any the app holds; the header goes
        // URL-encoded as the authorization query value.
        o.forceNew = true;
        o.query = "authorization=" + URLEncoder.encode(header, "UTF-8");
        Socket socket = IO.socket(Constant.BASE_URL, o);
        CompletableFuture<Object> answer = new CompletableFuture<>();
        // Posts the message through the backend's "restifizer" event with a route, the chat param
        // and a body; the ack's first argument completes the future.
        socket.connect().emit("restifizer", new JSONObject().put("route", "post:/api/chats/:chat/messages")
                .put("params", new JSONObject().put("chat", chat)).put("body", new JSONObject().put("body", body)), (Ack) a -> answer.complete(a[0]));
        // Waits at most 5 s for the ack and throws if none comes; the socket is closed only after
        // a reply.
        answer.get(5, TimeUnit.SECONDS);
        socket.close();
    }
}
