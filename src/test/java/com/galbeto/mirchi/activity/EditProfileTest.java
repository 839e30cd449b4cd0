/*
 * Drives the profile editor end to end against a test backend. Each test signs a user in with a
 * chosen profile, opens the editor from the main screen's menu or from its incomplete-profile
 * prompt, acts on it, then checks the server's copy of the profile. Photo tests build a PNG and
 * hand it to the picker, and camera tests grant permissions and record by holding the record
 * button. Done is checked against the photo minimum for each gender and against empty required
 * fields. The last test drives the photo grid adapter alone in a bare activity to check slot
 * positions after an insert and a removal.
 */
package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.DraggableGridImageAdapter;
import com.galbeto.mirchi.camerarecorder.AvtarCameraActivity;
import com.galbeto.mirchi.preference.PreferenceConnector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The edit-profile jobs: a photo added, a prompt answered, Done saving; and the rules Done and the photo upload rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {
    /**
     * Every required profile field filled in, written as JSON members to splice into a sign-in
     * body after a gender; tests blank single values with replace to make the profile incomplete.
     */
    private static final String FULL = "\"career\":\"Chef\",\"education\":\"Masters\",\"religion\":\"Hindu\",\"community\":\"Punjabi\","
            + "\"languages\":\"Hindi\",\"height\":66,\"countryBorn\":\"INDIA\",\"interest\":\"Marriage\",\"drink\":\"Never\","
            + "\"smoke\":\"Never\",\"personality\":\"Funny\",\"interestedIn\":1,\"age\":26,\"firstName\":\"Asha\"";
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;
    /**
     * The signed-in user's API header, used for the direct API checks that follow each action.
     */
    private String header;

    @Before
    public void start() throws Exception {
        Backend.start();
        device = new Device();
    }

    private void signIn(String phone, String profile, String gender) throws Exception {
        Accounts.signIn(app, phone, profile);
        // Read back from the API_HEADER preference, where sign-in leaves it.
        header = PreferenceConnector.readString(app, "API_HEADER", "");
        PreferenceConnector.writeString(app, "Gender", gender); // as the phone sign-in stores it
    }

    /** Opens the editor as a signed-in user does: Main, the menu tab, Edit profile. */
    private EditProfileActivity openFromMenu() {
        device.launch(MainActivity.class);
        // A fixed pause for the main screen to load before its menu tab is tapped.
        device.waitFor(2500);
        device.tap("btnUserMenu");
        device.tap("btnEditProfile");
        return shown();
    }

    /** Opens the editor as the main screen's "take me there" prompt does while the profile is incomplete. */
    private EditProfileActivity openFromPrompt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // the deck waits for a position
        device.position(28.6, 77.2);
        device.launch(MainActivity.class);
        // A one-element array lets the polled lambda hand the found button out.
        View[] take = new View[1];
        assertTrue(device.waitUntil(() -> { // looked for in every shown dialog, not only the newest
            // ShadowDialog lists every dialog shown during the test, so isShowing skips those
            // already dismissed.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btnTakemeThere) != null) take[0] = d.findViewById(R.id.btnTakemeThere);
            return take[0] != null;
        }, 30000));
        // Clicked directly because the button was found inside the dialog rather than through the
        // device helper's lookup.
        take[0].performClick();
        return shown();
    }

    /** The editor, once it has filled its fields and photo grid from the stored profile. */
    private EditProfileActivity shown() {
        // A shown photo slot marks the grid as bound; the profile gets up to 30 seconds to load.
        assertTrue(device.waitUntil(() -> device.current() instanceof EditProfileActivity && device.find("iv_image") != null, 30000));
        return (EditProfileActivity) device.current();
    }

    private JSONObject me() throws Exception {
        return Accounts.call("GET", "api/users/me", header, null);
    }

    /** Whether the backend's profile comes to hold n avatars. */
    private boolean avatars(int n) {
        // A failed request counts as not yet, so polling goes on until the 30-second deadline.
        return device.waitUntil(() -> {
            try {
                return me().getJSONArray("avatarUrls").length() == n;
            } catch (Exception e) {
                return false;
            }
        }, 30000);
    }

    /** Taps the first photo slot and answers the gallery picker with a PNG: two-tone (a face) or flat (none). */
    private void pickPhoto(boolean face) throws Exception {
        device.tap("iv_image");
        // A flat 100 by 160 image; with face true, a dark 40 by 60 block at x 30 to 69 and y 40 to
        // 99 gives it the contrast that counts as a face.
        Bitmap bmp = Bitmap.createBitmap(100, 160, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(200, 150, 120));
        if (face) for (int y = 40; y < 100; y++) for (int x = 30; x < 70; x++) bmp.setPixel(x, y, Color.rgb(40, 30, 20));
        // nanoTime keeps each picked file's name unique in the cache folder.
        File f = new File(app.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        device.pick(f);
    }

    @Test
    public void aPickedPhotoIsCroppedCheckedUploadedAndShownInItsSlot() throws Exception {
        signIn("+15551400001", "{\"gender\":2," + FULL + "}", "female");
        EditProfileActivity edit = openFromPrompt(); // no photo yet
        pickPhoto(true);
        assertTrue(avatars(1));
        String url = me().getJSONArray("avatarUrls").getString(0);
        // The stored URL must be a cropped JPEG under the media path, so the upload went through
        // the crop step rather than sending the PNG as picked.
        assertTrue(url, url.matches(".*/s3/media\\.example/cropped_\\d+\\.jpg"));
        // The photo list's first entry holds the same URL as the profile's avatar.
        assertEquals(url, Accounts.call("GET", "api/users/me/photos", header, null).getJSONArray("list").getJSONObject(0).getString("url"));
        RecyclerView grid = edit.findViewById(R.id.draggableRecyclerView);
        // The empty slot's icon, kept as a bitmap to compare the slot against.
        Bitmap camera = ((BitmapDrawable) edit.getDrawable(R.drawable.ic_camera)).getBitmap();
        assertTrue(device.waitUntil(() -> {
            // Polls the first grid child until its image is a bitmap that differs from that icon.
            ImageView slot = grid.getChildAt(0).findViewById(R.id.iv_image);
            // the uploaded photo, fetched back; was the camera icon
            return slot.getDrawable() instanceof BitmapDrawable && !((BitmapDrawable) slot.getDrawable()).getBitmap().sameAs(camera);
        }, 30000));
    }

    @Test
    public void anAvatarLoopIsRecordedUploadedAndShownWithItsThumbnail() throws Exception {
        signIn("+15551400009", "{\"gender\":2," + FULL + "}", "female");
        EditProfileActivity edit = openFromMenu();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        device.tap("btnVideoCamera");
        assertTrue(device.current() instanceof AvtarCameraActivity);
        // A one-second hold records the loop; Save uploads it as the profile's only avatar.
        device.hold("btnRecord", 1000);
        device.tap("btnSave");
        assertTrue(avatars(1));
        // The thumbnail view must be shown in the editor once the video is in place.
        assertTrue(device.waitUntil(() -> edit.findViewById(R.id.imgVideoThumb).isShown(), 10000));
    }

    @Test
    public void theAvatarCameraOpensWithoutTheLegacyStorageGrant() throws Exception {
        signIn("+15551400011", "{\"gender\":2," + FULL + "}", "female");
        openFromMenu();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO); // API 33+ grants no storage write
        device.tap("btnVideoCamera");
        // The camera screen must open with only camera and audio granted.
        assertTrue(device.current() instanceof AvtarCameraActivity);
    }

    @Test
    public void leavingTheCameraWhileRecordingAfterAClosedClipReleasesItAndLetsTheTimerGo() throws Exception {
        signIn("+15551400010", "{\"gender\":2," + FULL + "}", "female");
        openFromMenu();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        device.tap("btnVideoCamera");
        // Kept so its views can be checked after another screen takes over.
        AvtarCameraActivity camera = (AvtarCameraActivity) device.current();
        // A first clip is recorded and its overlay closed, so the second recording starts after a
        // finished clip.
        device.hold("btnRecord", 1000);
        device.tap("btnClose"); // the clip's overlay
        device.find("btnRecord").performLongClick(); // recording, the finger still down
        device.launch(SettingsActivity.class); // the camera screen stops
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tempViewWhite).getVisibility()); // the camera was released
        // The test passes if the clip timer fires after the release without throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the clip's ten seconds pass
    }

    @Test
    public void aFlatImageHasNoFaceAndIsNotUploaded() throws Exception {
        signIn("+15551400002", "{\"gender\":2," + FULL + "}", "female");
        openFromMenu();
        pickPhoto(false);
        // A flat image fails the face check: the Hold up! dialog appears and the server stores no
        // avatar.
        assertTrue(device.waitUntil(() -> device.find("Hold up!") != null, 30000));
        assertEquals(0, me().getJSONArray("avatarUrls").length());
    }

    @Test
    public void aPromptIsAnsweredFromTheCarousel() throws Exception {
        // One avatar at an unreachable local port meets a woman's one-photo minimum without
        // needing a real image.
        signIn("+15551400003", "{\"gender\":2,\"avatarUrls\":[\"http://127.0.0.1:1/a.png\"]," + FULL + "}", "female");
        openFromMenu();
        device.tap("btnAddPrompts");
        device.tap("My ideal Sunday");
        device.type("etAnswer", "Chai and a long walk");
        // The counter shows the answer's 20 characters against a limit of 100.
        assertEquals("20/100", ((android.widget.TextView) device.find("txtWordCount")).getText().toString());
        device.tap("btnDone");
        assertTrue(device.waitUntil(() -> device.find("Chai and a long walk") != null, 30000));
        // Read back through the user's own prompt-answers route.
        JSONObject answer = Accounts.call("GET", "api/users/" + me().getString("_id") + "/prompt-answers", header, null)
                .getJSONArray("list").getJSONObject(0);
        assertEquals("Chai and a long walk", answer.getString("answer"));
    }

    @Test
    public void doneSavesTheProfileAndGoesBack() throws Exception {
        signIn("+15551400004", "{\"gender\":2,\"avatarUrls\":[\"http://127.0.0.1:1/a.png\"]," + FULL + "}", "female");
        openFromMenu();
        device.type("etCareer", "Architect");
        device.type("etAbout", "Loves hills");
        device.tap("btnDone");
        // Done returns to the main screen only once the save is made.
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 20000));
        JSONObject me = me();
        assertEquals("Architect", me.getString("career"));
        assertEquals("Loves hills", me.getString("about"));
        // Fields left alone keep their stored values: height 66 and gender 2 from the sign-in
        // profile.
        assertEquals(66, me.getInt("height"));
        assertEquals(2, me.getInt("gender"));
    }

    @Test
    public void aManNeedsFourPhotosAWomanOne() throws Exception {
        // A man with three photos, one short of the four required.
        signIn("+15551400005", "{\"gender\":1,\"avatarUrls\":[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\",\"http://127.0.0.1:1/c.png\"],"
                + FULL + "}", "male");
        openFromMenu();
        device.tap("btnDone");
        // Done is refused with a toast, and the editor stays open.
        assertEquals("Please add at least 4 photos to continue using Mirchi.", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof EditProfileActivity);
        // Switching gender to female in its dialog lowers the minimum to one, so the same three
        // photos now pass.
        device.tap("layoutGender");
        device.tap("btnFemale");
        device.tap("btnSave");
        device.waitFor(500);
        device.tap("btnDone");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 20000));
    }

    @Test
    public void doneNamesEveryEmptyRequiredFieldAndSendsNothing() throws Exception {
        // Career and religion are blanked in the otherwise full profile.
        signIn("+15551400006", "{\"gender\":2,\"avatarUrls\":[\"http://127.0.0.1:1/a.png\"]," + FULL.replace("\"Chef\"", "\"\"")
                .replace("\"Hindu\"", "\"\"") + "}", "female");
        openFromPrompt();
        device.type("etAbout", "Not saved");
        device.tap("btnDone");
        // The toast names each empty required field, each followed by a comma and a space.
        assertEquals("Please fill/select: Career, Religion, ", ShadowToast.getTextOfLatestToast());
        device.waitFor(500);
        assertTrue(device.current() instanceof EditProfileActivity);
        // The about text typed before Done was never sent.
        assertNotEquals("Not saved", me().optString("about"));
    }

    @Test
    public void photoSlotsFollowAnUploadAndARemoval() {
        // A bare activity hosts the adapter on its own, without the editor.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String u = "http://127.0.0.1:1/";
        int[] tapped = {-1, -1};
        DraggableGridImageAdapter grid = new DraggableGridImageAdapter(a, new ArrayList<>(Arrays.asList(u + "a.png", u + "b.png", u + "c.png", "", "", "")), 3,
                new DraggableGridImageAdapter.OnImageActionListener() {
                    // Records the position the add callback reports and whether it came as an
                    // update.
                    public void addPhoto(int total, int pos, boolean isUpdate) {
                        tapped[0] = pos;
                        tapped[1] = isUpdate ? 1 : 0;
                    }

                    public void removeItem(int position, String path) {
                    }
                });
        assertNotEquals(grid.getItemId(4), grid.getItemId(5)); // two empty slots, two items
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new GridLayoutManager(a, 3));
        rv.setAdapter(grid);
        a.setContentView(rv);
        device.waitFor(300);
        grid.removeAtIndex(1); // a, c, "", "", "", ""
        device.waitFor(1000);
        // The holder now at position 1 is clicked directly, so its callback must use its current
        // position.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();
        assertEquals(1, tapped[0]); // c's slot, moved from 2 to 1 without a bind
        assertEquals(1, tapped[1]);
        // Position 2 is now empty, so it shows no delete button.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_image_delete).getVisibility());
        grid.addAtIndexBeforeUpload(1, u + "x.png"); // a, x, c, "", "", "", ""
        device.waitFor(1000);
        grid.removeAtIndex(1); // back to six: was a crash, the grid's count left at seven
        device.waitFor(1000);
        // Six child views, one per slot, once the insert and the removal settle.
        assertEquals(6, rv.getChildCount());
    }
}
