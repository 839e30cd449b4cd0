/*
 * Drives the chat screens end to end against a test backend. Each test first builds a fresh match
 * between a user signed into the app and a second user who acts only through direct API calls and
 * a socket of her own. The match helper must run before belaSends, belaHeard or the open helpers,
 * because it sets the user ids, the chat id and the socket they read. Events on the second socket
 * are appended to heard from the socket's threads. Assertions poll that list, or the chat list's
 * adapter, until a deadline instead of expecting results at once.
 */
package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evdanex.database.DatabaseHelper;
import com.evdanex.database.DatabaseUtils;
import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.camerarecorder.PortrateCameraActivity;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.model.apimodel.socket_model.body;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;

import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Matches and chat, as two matched users run them: Ravi through the app, Bela through her own socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;
    /**
     * Set by match: the two user ids, the second user's authorization header and the id of their
     * shared chat; the radar test replaces chat with the id of another chat.
     */
    private String ravi, bela, belaHeader, chat;
    private Socket belaSocket;
    /** What Bela's socket heard: event name, then its message. */
    private final List<String[]> heard = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // Runs before each test, because match calls the API as soon as a test starts.
        Backend.start();
        device = new Device();
    }

    @After
    public void stop() {
        // Null when a test failed before match opened the socket; otherwise the peer's connection
        // is closed so it does not outlive the test.
        if (belaSocket != null) belaSocket.disconnect();
    }

    /** Two new users who like each other; Bela listens on her socket. */
    private void match(String n) throws Exception {
        // Both users get the same seeded image URL; n keeps each test's users and image apart from
        // other tests', and the trailing 1 and 2 in the phone numbers separate the two users.
        String avatar = "\"avatarUrls\":[\"" + Constant.BASE_URL + "s3/seed/" + n + ".png\"]";
        // The app user signs in through the app's own account code, which stores the header later
        // read by Constant.getHeader; the peer gets only a header string and its profile is filled
        // in by a PATCH.
        ravi = Accounts.signIn(app, "+155512" + n + "1", "{\"firstName\":\"Ravi\",\"gender\":1,\"interestedIn\":2,\"age\":27," + avatar + "}").getString("_id");
        belaHeader = Accounts.other("+155512" + n + "2", null);
        bela = Accounts.call("PATCH", "api/users/me", belaHeader, "{\"firstName\":\"Bela\",\"gender\":2,\"interestedIn\":1,\"age\":25," + avatar + "}").getString("_id");
        // Each user likes the other, and the chats list read next is expected to hold this pair's
        // single chat at index 0.
        Accounts.call("PUT", "api/users/me/liked-users/" + bela, Constant.getHeader(app), "{}");
        Accounts.call("PUT", "api/users/me/liked-users/" + ravi, belaHeader, "{}");
        chat = Accounts.call("GET", "api/users/me/chats", belaHeader, null).getJSONArray("list").getJSONObject(0).getString("_id");
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own connection instead of sharing a manager with any
        // other socket to the same URL; the header goes in the query string to authorize it.
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        options.query = "authorization=" + belaHeader;
        belaSocket = IO.socket(Constant.BASE_URL, options);
        // Chat events are named chat# plus the chat id plus a suffix; each listener records the
        // suffix with the message field of the payload's data object.
        for (String event : new String[]{"-new-message", "-update-message", "-read-message"}) {
            belaSocket.on("chat#" + chat + event, args -> heard.add(new String[]{event, ((JSONObject) args[0]).optJSONObject("data").optString("message")}));
        }
        // Replies to the peer's own emits arrive on the restifizer event; the whole reply is kept
        // as text so tests can parse ids out of it.
        belaSocket.on("restifizer", args -> heard.add(new String[]{"reply", args[0].toString()}));
        belaSocket.connect();
    }

    /** Bela sends a message over her socket (videoUrls as the app sends them, or null). */
    private void belaSends(String text, Object videoUrls) throws Exception {
        // pending is true only when video URLs are given, as for a snap; putOpt leaves videoUrls
        // out when it is null, so text messages carry no such key.
        JSONObject params = new JSONObject().put("chat", chat).put("body", text).put("pending", videoUrls != null).putOpt("videoUrls", videoUrls);
        belaSocket.emit("restifizer", new JSONObject().put("route", "post:/api/chats/:chat/messages").put("params", params));
    }

    private boolean belaHeard(String event, String part) {
        // Matches by substring because the recorded message is JSON text, e.g. a pending snap is
        // found by "pending":true.
        return device.waitUntil(() -> heard.stream().anyMatch(h -> h[0].equals(event) && h[1].contains(part)), 8000);
    }

    /** The main screen's DM tab, then Bela's row: the chat opens. */
    private void openChatFromTheList() throws Exception {
        // Stores the server's current profile through Constant.setProfile before launch, so the
        // main screen starts from the state match just created.
        Constant.setProfile(app, new Gson().fromJson(Accounts.call("GET", "api/users/me", Constant.getHeader(app), null).toString(), User_Data.class));
        device.launch(MainActivity.class);
        device.tap("btnDMMenu");
        // The DM list loads from the server, so the row is waited for before it is tapped by its
        // shown name.
        assertTrue(device.waitUntil(() -> device.find("Bela") != null, 15000));
        device.tap("Bela");
        assertTrue(device.current() instanceof ChatActivity);
        // A fixed pause after opening so the chat screen's loading settles before the test acts.
        device.waitFor(1500);
    }

    /** The chat screen as MatchFragment's row opens it. */
    private void openChat() throws Exception {
        // Skips the list screens by reading the match straight from the server; matchedUsers holds
        // only the peer, since match creates one mutual like.
        JSONObject user = Accounts.call("GET", "api/users/me", Constant.getHeader(app), null).getJSONArray("matchedUsers").getJSONObject(0);
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra(Constant.ArrayData, new Gson().fromJson(user.toString(), User_Data.class))
                .putExtra(Constant.chat_id, chat).putExtra(Constant.IS_GET_MESSAGE, true);
        device.launch(intent);
        device.waitFor(1500);
    }

    /**
     * Reads the chat list's adapter directly and keeps only body items, so that indexes count
     * messages and skip any other kind of row the adapter holds.
     */
    private List<body> rows() {
        ListView list = device.current().findViewById(R.id.chatListView);
        List<body> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof body) out.add((body) list.getAdapter().getItem(i));
        }
        return out;
    }

    private boolean shows(String text) {
        // Exact match on body text, polled for up to 8000 ms, since incoming messages reach the
        // adapter asynchronously.
        return device.waitUntil(() -> rows().stream().anyMatch(m -> text.equals(m.getBody())), 8000);
    }

    @Test
    public void aMessageSentByOneUserReachesTheOther() throws Exception {
        match("01");
        openChatFromTheList();
        // Sent through the app's own input box and send button; the peer's socket must then
        // receive it as a new-message event.
        device.type("etInputMessage", "hello Bela");
        device.tap("btnSend");
        assertTrue(belaHeard("-new-message", "hello Bela"));
        belaSends("hi Ravi", null);
        assertTrue(shows("hi Ravi"));
    }

    @Test
    public void openingAChatMarksItsMessagesReadAndTheBadgeFalls() throws Exception {
        match("09");
        belaSends("one", null);
        belaSends("two", null);
        // Both sends are acknowledged before the chat opens, so both are unread when it does;
        // opening then has to produce two read events, one per message.
        assertTrue(device.waitUntil(() -> heard.stream().filter(h -> h[0].equals("reply")).count() == 2, 8000));
        openChatFromTheList();
        assertTrue(device.waitUntil(() -> heard.stream().filter(h -> h[0].equals("-read-message")).count() == 2, 8000));
        assertEquals(0, Accounts.call("GET", "api/users/pendingNotificationsCount", Constant.getHeader(app), null).getInt("messagesPending"));
        device.tap("btnOpenProfile"); // covered by the profile, back, then left: it no longer marks what comes
        device.back();
        device.back();
        // With the chat left, the unread badge must be gone from the main screen.
        assertTrue(device.waitUntil(() -> device.find("txtChatCount") == null, 5000));
        belaSends("three", null);
        // A message that arrives while the chat is closed brings the badge back and counts as
        // exactly one pending message on the server.
        assertTrue(device.waitUntil(() -> device.find("txtChatCount") != null, 8000));
        assertEquals(1, Accounts.call("GET", "api/users/pendingNotificationsCount", Constant.getHeader(app), null).getInt("messagesPending"));
    }

    @Test
    public void aSnapGoesFromPendingToSent() throws Exception {
        match("02");
        openChatFromTheList();
        // Granted up front so that no permission request interrupts the recording.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        device.tap("btnSnapVideo");
        assertTrue(device.current() instanceof PortrateCameraActivity);
        // A one-second hold records a clip; Save returns to the chat, where the snap is first
        // posted as pending and then updated with pending false.
        device.hold("btnRecord", 1000);
        device.tap("btnSave");
        assertTrue(device.current() instanceof ChatActivity);
        assertTrue(belaHeard("-new-message", "\"pending\":true"));
        assertTrue(belaHeard("-update-message", "\"pending\":false"));
        // The app's local table must be empty once the snap has gone out.
        assertTrue(device.waitUntil(() -> new DatabaseHelper(app, DatabaseUtils.setTableCoulm()).getAllRecord().isEmpty(), 5000));
        body snap = rows().get(rows().size() - 1);
        assertFalse(snap.isShowProgressbar());
        // The final URL points at the test backend's s3 path, so the placeholder was replaced.
        assertTrue(snap.getVideoUrls()[0].startsWith(Constant.BASE_URL + "s3/"));
        // A snap's text body is a single space, and the server's chat list shows that as the last
        // message.
        assertEquals(" ", Accounts.call("GET", "api/users/me/chats", belaHeader, null).getJSONArray("list").getJSONObject(0).getJSONObject("lastMessage").getString("body"));
    }

    @Test
    public void unmatchEndsTheMatchForBothAndTheRowLeaves() throws Exception {
        match("03");
        openChatFromTheList();
        device.tap("btnUnmatch");
        // Confirming returns to the main screen, and the peer's row should leave the list within
        // three seconds.
        device.tap("btnConfirm");
        assertTrue(device.current() instanceof MainActivity);
        assertTrue(device.waitUntil(() -> device.find("Bela") == null, 3000));
        // Checked from the peer's side: both the chat and the match must be gone on the server.
        assertTrue(device.waitUntil(() -> {
            try {
                return Accounts.call("GET", "api/users/me/chats", belaHeader, null).getJSONArray("list").length() == 0
                        && Accounts.call("GET", "api/users/me", belaHeader, null).getJSONArray("matchedUsers").length() == 0;
            } catch (Exception e) {
                // Rethrown unchecked because the polled lambda cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        }, 5000));
    }

    @Test
    public void watchingASnapDownloadsItMarksItReadAndPlaysIt() throws Exception {
        match("04");
        // The clip is stored in the backend's bucket first so that the app can download it when
        // the snap is watched.
        Accounts.call("PUT", "s3/bucket/clip04.mp4", null, "clip");
        // The snap starts as pending with the placeholder URL the app itself uses; the reply
        // carries the new message's id, which the later patch needs.
        belaSends(" ", "uploading.com");
        assertTrue(belaHeard("reply", "uploading.com"));
        // Parses result.body._id out of the first recorded reply, which belongs to this send.
        String id = new JSONObject(heard.stream().filter(h -> h[0].equals("reply")).findFirst().get()[1]).getJSONObject("result").getJSONObject("body").getString("_id");
        openChat();
        // Both entries of videoUrls hold the clip's URL; the checks below read entry 0.
        JSONArray urls = new JSONArray().put("https://s3.amazonaws.com/bucket/clip04.mp4").put("https://s3.amazonaws.com/bucket/clip04.mp4");
        // The patch clears pending, and the open chat must apply it to the row it already shows.
        belaSocket.emit("restifizer", new JSONObject().put("route", "patch:/api/chats/:chat/messages/:_id")
                .put("params", new JSONObject().put("_id", id).put("chat", chat)).put("body", new JSONObject().put("videoUrls", urls).put("pending", false)));
        assertTrue(device.waitUntil(() -> rows().get(rows().size() - 1).getVideoUrls()[0].endsWith("clip04.mp4"), 8000));
        // Still one row: the update replaced the pending message instead of adding another.
        assertEquals(1, rows().size());
        device.tap("videoviewOther");
        assertTrue(device.waitUntil(() -> device.find("mpw_video_player") != null, 8000));
        // Watching saves the clip under the app's external files folder, keeping its file name.
        assertTrue(new File(app.getExternalFilesDir(null), "clip04.mp4").exists());
        // Watching also marks the snap read, so the read event carries an empty unread list.
        assertTrue(belaHeard("-read-message", "\"unread\":[]"));
    }

    @Test
    public void aSnapOlderThan24HoursShowsAsExpired() throws Exception {
        match("05");
        String url = Constant.BASE_URL + "s3/bucket/old05.mp4";
        // Seeds the cached chat that the screen reads under CHAT_OFFLINE_DATA, keyed by the peer's
        // id, with one snap whose creation time is far more than a day old.
        PreferenceConnector.writeString(app, "CHAT_OFFLINE_DATA", "[{\"id\":\"" + bela + "\",\"body\":[{\"_id\":\"m1\",\"chat\":\"" + chat
                + "\",\"author\":\"" + bela + "\",\"body\":\" \",\"videoUrls\":[\"" + url + "\",\"" + url + "\"],\"unread\":[],"
                + "\"createdAt\":\"2020-01-01T10:00:00.000Z\",\"updatedAt\":\"2020-01-01T10:00:00.000Z\"}]}]");
        // An empty local file with the clip's name is created, so the clip is found on disk.
        new File(app.getExternalFilesDir(null), "old05.mp4").createNewFile();
        openChat();
        assertEquals(View.VISIBLE, device.find("imgExpireSnap").getVisibility());
        device.tap("videoviewOther");
        // Tapping an expired snap shows a dialog with an OK button.
        assertNotNull(device.find("btnOk"));
    }

    @Test
    public void messagesLoadPageByPageUntilAShortPage() throws Exception {
        match("06");
        // 101 messages, m0 to m100: the first load is expected to show at least 100, and the one
        // left arrives with the next page.
        for (int i = 0; i <= 100; i++) belaSends("m" + i, null);
        assertTrue(device.waitUntil(() -> heard.stream().filter(h -> h[0].equals("reply")).count() == 101, 15000));
        openChat();
        assertTrue(device.waitUntil(() -> rows().size() >= 100, 8000));
        ((ListView) device.current().findViewById(R.id.chatListView)).setSelection(0);
        // Scrolling to the top loads the older page; exactly 101 rows then means nothing was shown
        // twice.
        assertTrue(device.waitUntil(() -> rows().size() == 101, 8000));
        // Oldest first: m0 tops the list and m100 ends it.
        assertEquals("m0", rows().get(0).getBody());
        assertEquals("m100", rows().get(100).getBody());
    }

    @Test
    public void anUnpaidUserTappingTheReadStatusGetsTheUpsell() throws Exception {
        match("07");
        openChat();
        device.type("etInputMessage", "are you there?");
        device.tap("btnSend");
        // For a user without a paid plan, the read-status link under their own message opens an
        // upsell showing both plan buttons.
        device.tap("Check read status");
        assertNotNull(device.find("btnMirchiSelect"));
        assertNotNull(device.find("btnMirchiBlack"));
    }

    @Test
    public void theRadarsMessageButtonListsFriendsChatsAndOpensOne() throws Exception {
        match("08");
        // The peer opens a radar chat with no match; the reply says matched false and carries the
        // chat id, which replaces the one set by match.
        belaSocket.emit("restifizer", new JSONObject().put("route", "put:/api/chats/radar/:interlocutor").put("params", new JSONObject().put("interlocutor", ravi)));
        assertTrue(belaHeard("reply", "\"matched\":false"));
        chat = new JSONObject(heard.stream().filter(h -> h[0].equals("reply")).findFirst().get()[1]).getJSONObject("result").getJSONObject("body").getString("_id");
        belaSends("run tomorrow?", null);
        assertTrue(belaHeard("reply", "run tomorrow?"));
        // The radar's message button lists such chats with their last message, and tapping a row
        // opens the chat.
        device.launch(RadarActivity.class);
        device.tap("btnMessage");
        assertTrue(device.waitUntil(() -> device.find("run tomorrow?") != null, 8000));
        device.tap("Bela");
        assertTrue(device.current() instanceof ChatActivity);
        assertTrue(shows("run tomorrow?"));
    }

    @Test
    public void aReconnectShowsEachMessageOnceAndLeavingTheChatClosesItsSocket() throws Exception {
        match("10");
        belaSends("before the drop", null);
        assertTrue(belaHeard("reply", "before the drop"));
        openChat();
        assertTrue(shows("before the drop"));
        // mSocket is private, so it is read by reflection from the current ChatActivity.
        Field field = ChatActivity.class.getDeclaredField("mSocket");
        field.setAccessible(true);
        ((Socket) field.get(device.current())).emit(Socket.EVENT_RECONNECT, 1); // as its manager does after a network drop
        // Gives the screen's reconnect handling time to run before the next send.
        device.waitFor(2000);
        belaSends("after the drop", null);
        assertTrue(shows("after the drop"));
        device.waitFor(1000);
        // Exactly two rows after the reconnect: neither message is shown twice.
        assertEquals(2, rows().size());
        // Captured before back, while the chat is still the current activity; leaving must
        // disconnect it within three seconds.
        Socket socket = (Socket) field.get(device.current());
        device.back();
        assertTrue(device.waitUntil(() -> !socket.connected(), 3000));
    }

    @Test
    public void aSnapFinishingItsUploadAfterATextMessageUpdatesTheSnap() throws Exception {
        match("11");
        openChat();
        ((ChatActivity) device.current()).addSnapData(new File(app.getExternalFilesDir(null), "snap11.mp4").getPath());
        // addSnapData, called directly on the screen, posts a pending snap that the peer sees with
        // the placeholder URL.
        assertTrue(belaHeard("-new-message", "uploading.com"));
        device.type("etInputMessage", "sent while uploading");
        device.tap("btnSend");
        assertTrue(belaHeard("-new-message", "sent while uploading"));
        // A text message goes out in between, so the snap is no longer the newest message when its
        // upload ends.
        device.waitFor(1000);
        ((ChatActivity) device.current()).uploadSnap("https://s3.amazonaws.com/bucket/snap11.mp4");
        // uploadSnap must update the snap itself, not the later text: the update carries the
        // snap's URL and its single-space body.
        assertTrue(belaHeard("-update-message", "snap11.mp4"));
        assertEquals(" ", new JSONObject(heard.stream().filter(h -> h[0].equals("-update-message")).findFirst().get()[1]).getString("body"));
    }
}
