/*
 * Walks phone-number sign-in and the sign-up steps that follow, from LoginMainActivity through
 * ProfileEditSelectionActivity to MainActivity. codeSentTo reads the verification code from the
 * last line logged under the FirebaseAuthStandIn tag, and signIn types it into etInputOtp, which
 * alone moves the flow on. Other tests open a single step directly: the birthday layout with its
 * 18-year limit, and a selection step with FOLLOW_SIGNUP_STEPS set so that Done goes on to the
 * next type. These check how many picks each type keeps in the preferences.
 */
package com.galbeto.mirchi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galbeto.mirchi.Accounts;
import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Sign-in with a phone number and the sign-up steps (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void start() throws Exception {
        Backend.start();
        device = new Device();
    }

    /** Login screen, "login with number", the number, Continue: answers the code the stand-in sent. */
    private String codeSentTo(String number) {
        device.launch(LoginMainActivity.class);
        device.tap("btnLoginWithNumber");
        device.type("etNumber", number);
        device.tap("btnContinue");
        assertTrue(device.waitUntil(() -> device.find("etInputOtp") != null, 5000));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuthStandIn");
        // Takes the last line under that tag and the text after its last space, e.g. a line ending
        // " 482913" gives 482913.
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private void signIn(String number) {
        // No button is tapped after typing; the typed code is enough to continue.
        device.type("etInputOtp", codeSentTo(number));
    }

    private String title() {
        return ((TextView) device.current().findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void newNumberWalksTheSignUpStepsToMainAndSigningInAgainSkipsThem() throws Exception {
        signIn("9876500181");
        // A number never seen before goes on to the first-name step.
        assertTrue(device.waitUntil(() -> device.find("etFirstName") != null, 5000));
        // The permission prompt is answered before the first-name step is filled in.
        device.answerPermissions(true);
        device.type("etFirstName", "Priya");
        device.tap("btnContinueFirstName");
        device.type("btnMonth", "03");
        device.type("btnDate", "09");
        device.type("btnYear", "1996");
        device.tap("btnContinueBrithday");
        device.tap("btnFemale");
        device.tap("btnContinueGender");
        // After gender, the flow leaves for the selection steps.
        assertTrue(device.waitUntil(() -> device.current() instanceof ProfileEditSelectionActivity, 5000));
        // Done from the country step reaches Education; back returns to Country; Done again,
        // without a new pick, still moves on.
        device.tap("imgFlag");
        device.tap("btnDone");
        assertEquals(Constant.EducationLavel, title());
        device.back();
        assertEquals(Constant.CountryBorn, title());
        device.tap("btnDone");
        assertEquals(Constant.EducationLavel, title());
        for (String pick : new String[]{"Some college", "Hindu", "Punjabi", "English", "5'0 (152 cm)", "Marriage", "Socially", "Never", "Creative"}) {
            device.tap(pick);
            device.tap("btnDone");
        }
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 5000));

        String header = PreferenceConnector.readString(app, "API_HEADER", "");
        JSONObject me = Accounts.call("GET", "api/users/me", header, null);
        assertEquals("Priya", me.getString("firstName"));
        assertEquals(2, me.getInt("gender"));
        // The flag tap left USA as the stored country.
        assertEquals("USA", me.getString("countryBorn"));
        assertEquals("Some college", me.getString("education"));
        assertEquals("Hindu", me.getString("religion"));
        assertEquals("Punjabi", me.getString("community"));
        assertEquals("English", me.getString("languages"));
        // 5'0 is stored in inches: 5 × 12 = 60.
        assertEquals(60, me.getInt("height"));
        assertEquals("Marriage", me.getString("interest"));
        assertEquals("Socially", me.getString("drink"));
        assertEquals("Never", me.getString("smoke"));
        assertEquals("Creative", me.getString("personality"));

        // With photos and a career added later, signing in again goes straight to the main screen.
        Accounts.call("PATCH", "api/users/me", header, "{\"career\":\"Nurse\",\"avatarUrls\":[\"" + Constant.BASE_URL + "s3/seed/p.png\"]}");
        // The same number now skips every sign-up step.
        signIn("9876500181");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity, 5000));
    }

    @Test
    public void underEighteenIsRefusedAtTheBirthdayStep() {
        LoginWithNumberActivity a = (LoginWithNumberActivity) device.launch(LoginWithNumberActivity.class);
        // Jumps straight to the birthday layout without signing in.
        a.showLayoutView(R.id.layoutBrithday);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence +1; today's date 17 years back is refused, and the
        // same date 18 years back passes, so an exact 18th birthday is old enough.
        device.type("btnMonth", String.format("%02d", c.get(Calendar.MONTH) + 1));
        device.type("btnDate", String.format("%02d", c.get(Calendar.DAY_OF_MONTH)));
        device.type("btnYear", String.valueOf(c.get(Calendar.YEAR) - 17));
        device.tap("btnContinueBrithday");
        assertEquals("You have to be over 18 to use Mirchi.", ShadowToast.getTextOfLatestToast());
        // A refused birthday keeps the user on the same layout.
        assertNotNull(device.find("layoutBrithday"));
        // Only the year changes, to exactly 18 years back.
        device.type("btnYear", String.valueOf(c.get(Calendar.YEAR) - 18));
        device.tap("btnContinueBrithday");
        assertNotNull(device.find("layoutGender"));
    }

    @Test
    public void aWrongCodeShowsTheMessageAndStaysOnTheCodeStep() {
        String code = codeSentTo("9876500182");
        // Changes only the sixth digit to another one: 0 becomes 1 and any other digit becomes 0,
        // e.g. 482913 gives 482910.
        device.type("etInputOtp", code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        device.waitFor(500);
        assertEquals("Invalid verification code. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNotNull(device.find("etInputOtp"));
    }

    private void signUpStep(String type) {
        // FOLLOW_SIGNUP_STEPS makes Done move to the next type, which the tests below rely on.
        device.launch(new Intent(app, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, type)
                .putExtra(Constant.SELECTION, "").putExtra(Constant.FOLLOW_SIGNUP_STEPS, true));
    }

    private void pick(String... rows) {
        for (String row : rows) device.tap(row);
        device.tap("btnDone");
    }

    @Test
    public void eachTypeKeepsOnlyItsNumberOfPicks() {
        // Religion keeps one pick, community two and languages four; extra picks push out the
        // earliest, e.g. Hindu then Islam leaves Islam.
        signUpStep(Constant.Religion);
        pick("Hindu", "Islam");
        assertEquals("Islam", PreferenceConnector.readString(app, Constant.Religion, ""));
        pick("Punjabi", "Gujarati", "Marathi");
        assertEquals("Gujarati, Marathi", PreferenceConnector.readString(app, Constant.Community, ""));
        pick("English", "Hindi", "Urdu", "Punjabi", "Gujarati");
        assertEquals("Hindi, Urdu, Punjabi, Gujarati", PreferenceConnector.readString(app, Constant.Languages, ""));
    }

    @Test
    public void noCommunityStandsAlone() {
        signUpStep(Constant.Community);
        // Choosing No Community drops Punjabi, leaving it alone.
        pick("Punjabi", "No Community");
        assertEquals("No Community", PreferenceConnector.readString(app, Constant.Community, ""));
        // Back from the next step returns to community, where a real pick replaces No Community.
        device.back();
        pick("Gujarati");
        assertEquals("Gujarati", PreferenceConnector.readString(app, Constant.Community, ""));
    }
}
