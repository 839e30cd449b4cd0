/*
 * Runs the first login screen, where one button starts phone-number login in another activity and
 * the other signs in with Facebook. The Facebook result arrives through onActivityResult. The
 * Graph callback then copies the profile into fields and preferences, downloads the picture and
 * sends the Facebook token to the backend. The LoginApi callbacks chain from there: authentication
 * stores the bearer header and asks for the profile, and a profile that needs an avatar triggers
 * an upload, attaches the uploaded URL and updates the profile. Both endings go through
 * openUpdateProfileActivity, which either asks for missing profile fields or, once location is
 * granted, starts the main screen.
 */
package com.galbeto.mirchi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.model.apimodel.Authentication;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.LocationHelperApi;
import com.galbeto.mirchi.retrofit.api.LoginApi;
import com.galbeto.mirchi.utils.Constant;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is passed to every LoginApi request in this class and receives their results
 * through the listener methods below.
 */
public class LoginMainActivity extends BaseActivity implements LoginApi.LoginApiCallbackListener {
    private static final String TAG = "LoginMainActivity";
    @BindView(R.id.btnLoginWithFacebook)
    TextView btnLoginWithFacebook;
    @BindView(R.id.btnLoginWithNumber)
    TextView btnLoginWithNumber;


    /**
     * Gets the login result that onActivityResult forwards and hands it to the callback registered
     * in loginWithFB.
     */
    private CallbackManager callbackManager;

    /**
     * These stay empty until the Graph callback fills them, and uploadProfileAvtar and
     * openUpdateProfileActivity read them later. facebookBrithdate starts in MM/dd/yyyy form and
     * is rewritten to yyyy-MM-dd once it parses.
     */
    private String facebookUID = "", facebookGender = "", facebookFirstName = "", facebookLastName = "", facebookEmail = "", facebookBrithdate = "";
    /**
     * Zero means no age was derived, and uploadProfileAvtar then leaves age out of the profile.
     */
    private int age = 0;
    private AccessToken accessToken;
    /**
     * Local PNG of the profile picture, or null when the download or decode failed.
     */
    private File facebookProfile;
    private LoginApi loginApi;
    private boolean existingUser;
    /**
     * Points at the most recently created instance and is assigned in onCreate.
     */
    public static LoginMainActivity loginMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginmainactivity);
        // Binding must come before any button is used, because the binding also attaches both
        // click listeners.
        ButterKnife.bind(this);
        loginMainActivity = this;
        // Created before any login can start, so the SDK result has a manager to reach.
        callbackManager = CallbackManager.Factory.create();
        loginApi = new LoginApi(this);
        // Logs the base64 SHA-1 hash of each signing certificate.
        printHashKey(getApplicationContext());
    }

    /**
     * Stores a token set the same way authenticationSucsess does, but skips the backend exchange,
     * then requests the profile so the usual getProfile flow follows. The token type is set on the
     * object but is not saved.
     */
    void emulateUser(String token, long expires_in, String refreshToken) {
        Authentication auth = new Authentication();
        auth.setAccess_token(token);
        auth.setExpires_in(expires_in);
        auth.setRefresh_token(refreshToken);
        auth.setToken_type("access_token");

        PreferenceConnector.writeString(this, "REFRESH_TOKEN", auth.getRefresh_token());
        PreferenceConnector.writeLong(this, "EXPIRES_IN", auth.getExpires_in());
        // For example, a token abc becomes the header value "Bearer abc".
        String access_token = "Bearer " + auth.getAccess_token();
        PreferenceConnector.writeString(this, "API_HEADER", access_token);
        loginApi.getProfile(this);
    }


    @OnClick({R.id.btnLoginWithFacebook, R.id.btnLoginWithNumber})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btnLoginWithFacebook:
                loginWithFB();
                break;
            case R.id.btnLoginWithNumber:
                // This screen stays open underneath, and only the Facebook path finishes it.
                startActivity(new Intent(LoginMainActivity.this, LoginWithNumberActivity.class));
                break;

            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK delivers its login result through this call, so without it the callback
        // registered in loginWithFB never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void loginWithFB() {
        // The Graph callback downloads the profile picture on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The birthday and gender permissions feed the age and gender mapping used later.
        String[] PERMISSIONS = {"public_profile", "email", "user_birthday", "user_photos", "user_gender"};
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(PERMISSIONS));
        // Registering after the login starts still works, because the result only comes back later
        // through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Constant.showProgress(LoginMainActivity.this);
                // Hidden while the backend exchange runs, and authenticationfail shows it again.
                // Cancel and error never hide it.
                btnLoginWithFacebook.setVisibility(View.INVISIBLE);
                accessToken = loginResult.getAccessToken();

                // Runs when the me request completes. All profile storage, the picture download
                // and the backend request happen inside this lambda.
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), (jsonObject, response) -> {
                    facebookUID = jsonObject.optString("id");
                    // A missing gender key defaults to male. Only a present but empty value falls
                    // through to the raw response, where a missing key throws and is only printed.
                    facebookGender = jsonObject.optString("gender", "male");

                    if (facebookGender == null || facebookGender.equals("")) {
                        try {
                            facebookGender = response.getJSONObject().getString("gender");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    facebookEmail = jsonObject.optString("email", "");
                    facebookFirstName = jsonObject.optString("first_name", "");
                    facebookLastName = jsonObject.optString("last_name", "");
                    // When no birthday is returned, 01/01/1991 is used, so an age is still
                    // computed.
                    facebookBrithdate = jsonObject.optString("birthday", "01/01/1991");

                    // Saved as received, so FACEBOOK_BRITHDATE keeps the MM/dd/yyyy form even
                    // after the field is converted below.
                    PreferenceConnector.writeString(LoginMainActivity.this, "FACEBOOK_UID", facebookUID);
                    PreferenceConnector.writeString(LoginMainActivity.this, "FACEBOOK_GENDER", facebookGender);
                    PreferenceConnector.writeString(LoginMainActivity.this, "FACEBOOK_EMAIL", facebookEmail);
                    PreferenceConnector.writeString(LoginMainActivity.this, "FACEBOOK_FIRSTNAME", facebookFirstName);
                    PreferenceConnector.writeString(LoginMainActivity.this, "FACEBOOK_LASTNAME", facebookLastName);
                    PreferenceConnector.writeString(LoginMainActivity.this, "FACEBOOK_BRITHDATE", facebookBrithdate);
                    try {

                        DateFormat dateFormatSource = new SimpleDateFormat("MM/dd/yyyy");
                        DateFormat dateFormatTarget = new SimpleDateFormat("yyyy-MM-dd");
                        // For example, 03/15/1990 is reformatted to 1990-03-15 before
                        // Constant.getAge receives it. Any exception skips the rest of the block,
                        // which leaves age unchanged and FACEBOOK_PROFILE_AGE unwritten.
                        Date dateSource = dateFormatSource.parse(facebookBrithdate);
                        facebookBrithdate = dateFormatTarget.format(dateSource);
                        age = Constant.getAge(facebookBrithdate);
                        PreferenceConnector.writeInteger(LoginMainActivity.this, "FACEBOOK_PROFILE_AGE", age);
                    } catch (Exception e) {
                        Log.e(TAG, "onSuccess: " + e.getMessage());
                    }

                    // Blocks until the picture is downloaded and written. The path is stored only
                    // for a non-empty file. getProfile branches on this field.
                    facebookProfile = getFacebookProfilePicture(facebookUID);
                    if (facebookProfile != null && facebookProfile.length() > 0) {
                        PreferenceConnector.writeString(LoginMainActivity.this, "FACEBOOK_PROFILE", facebookProfile.getPath());

                    }

                    // The backend exchange needs a non-empty SDK token, and without one no request
                    // is sent.
                    if (accessToken != null && accessToken.getToken() != null && accessToken.getToken().length() > 0) {
                        try {

                            PreferenceConnector.writeString(LoginMainActivity.this, Constant.Gender, facebookGender);

                            // The body carries client_id, client_secret and device_type, with the
                            // Facebook token nested under auth.
                            JSONObject authJson = new JSONObject();
                            authJson.put("client_id", Constant.CLIENT_ID);
                            authJson.put("client_secret", Constant.CLIENT_SECRET);
                            JSONObject jsonInputInForAuth = new JSONObject();
                            jsonInputInForAuth.put("accessToken", accessToken.getToken());
                            authJson.put("auth", jsonInputInForAuth);
                            authJson.put("device_type", "ios");

                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), authJson.toString());
                            loginApi.authentication(LoginMainActivity.this, body);

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // Only a JSON build failure ends the progress here. On success the
                            // progress stays until a later callback dismisses it.
                            Constant.dismissProgress();
                        }
                    }


                });
                Bundle parameters = new Bundle();
                // Limits the me response to these fields. The picture itself is fetched separately
                // by user id.
                parameters.putString("fields", "id, " +
                        "first_name, " +
                        "last_name, " +
                        "email, " +
                        "gender, " +
                        "picture.type(large), " +
                        "birthday");
                graphRequest.setParameters(parameters);
                // Returns at once, and the lambda above runs when the response arrives.
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {

                Log.e(TAG, "onCancel: ");
                // The button was never hidden on this path, so only the progress needs undoing.
                Constant.dismissProgress();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                Log.e(TAG, "onError: " + error.getMessage());
                Constant.dismissProgress();
            }
        });

    }

    /**
     * Downloads the large profile picture for userID on the calling thread and writes it as a PNG
     * in the external cache directory, named by the current time in milliseconds. Returns null
     * when the URL is malformed, the connection fails, the bytes don't decode to a bitmap or the
     * write fails.
     */
    public File getFacebookProfilePicture(String userID) {
        String imgPath = Constant.FACEBOOK_GRAPH_URL + userID + "/picture?type=large";
        URL imageURL;
        Bitmap bitmap;
        try {
            imageURL = new URL(imgPath);
            InputStream in = imageURL.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                File file = new File(getExternalCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".png");
                try {
                    FileOutputStream stream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();


        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Logs one line per signing signature, holding the SHA-1 digest of the certificate bytes in
     * base64. The DEFAULT flag appends a line break to that text. Failures are only logged.
     */
    public static void printHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }

    @Override
    public void authenticationSucsess(Authentication auth) {

        Log.e(TAG, "AuthenticationSucsess");
        // Both the token type and the access token must be present, or nothing is stored or
        // requested.
        if (auth.getToken_type() != null && auth.getAccess_token() != null) {


            PreferenceConnector.writeString(this, "REFRESH_TOKEN", auth.getRefresh_token());
            PreferenceConnector.writeLong(this, "EXPIRES_IN", auth.getExpires_in());

            String access_header = "Bearer " + auth.getAccess_token();
            // Stored under API_HEADER in the same Bearer form that emulateUser uses.
            PreferenceConnector.writeString(this, "API_HEADER", access_header);

            // getProfile is requested with or without a saved picture; getProfile skips the
            // upload when there is none.
            loginApi.getProfile(this);
        }
    }

    @Override
    public void authenticationfail() {
        Log.e(TAG, "authenticationfail: ");
        // Restores the button hidden in onSuccess, so the user can try again.
        btnLoginWithFacebook.setVisibility(View.VISIBLE);
    }


    @Override
    public void amazonUploadSucsess(String data, String uid) {
        // data is the uploaded picture URL. A null or empty value stops the chain here, so no
        // profile update follows.
        if (data != null && data.length() > 0) {

            try {
                JSONObject imageJson = new JSONObject();

                // Sent for user uid as a JSON object with the single key url.
                imageJson.put("url", data);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), imageJson.toString());
                loginApi.uploadProfileAvtar(this, uid, body);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Receives the avatar URL and sends the full profile update, built from the Facebook fields
     * gathered in onSuccess.
     */
    @Override
    public void uploadProfileAvtar(String imageUrl) {
        Log.e(TAG, "uploadProfileAvtar: " + imageUrl);
        try {
            JSONObject profileJson = new JSONObject();
            profileJson.put("firstName", facebookFirstName);
            profileJson.put("username", facebookEmail);
            // An age of zero, from a missing or unparsed birthday, is left out.
            if (age > 0)
                profileJson.put("age", age);
            JSONArray avatarArrays = new JSONArray();
            avatarArrays.put(imageUrl);
            // Only male and female in lower, capitalized or upper case are mapped. Male gives
            // gender 1 and interestedIn 2, and female gives the reverse. Any other value,
            // including an empty one, sends neither key.
            if (facebookGender.equals("male") || facebookGender.equals("Male") || facebookGender.equals("MALE")) {
                profileJson.put("gender", 1);
                profileJson.put("interestedIn", 2);

            } else if (facebookGender.equals("female") || facebookGender.equals("Female") || facebookGender.equals("FEMALE")) {
                profileJson.put("gender", 2);
                profileJson.put("interestedIn", 1);
            }
            profileJson.put("provider", "facebook");
            profileJson.put("avatarUrls", new JSONArray().put(imageUrl));
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), profileJson.toString());
            loginApi.updateProfile(this, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getProfile(User_Data data) {
        if (data != null) {
            // Treated as an existing user when the avatar list is non-null and either non-empty or
            // there is no local picture to upload. For example, an empty list with a saved file
            // takes the upload branch, and a null list always takes it.
            if (data.getAvatarUrls() != null && (data.getAvatarUrls().length != 0 || facebookProfile == null || !facebookProfile.exists())) {
                Log.e(TAG, "getProfile: Existing User");
                Constant.dismissProgress();
                // Marked logged in here before any permission check. The startApp path sets this
                // flag only once location is granted.
                PreferenceConnector.writeBoolean(this, "IS_LOGIN", true);
                openUpdateProfileActivity();
            } else {
                Log.e(TAG, "getProfile: New User");
                // facebookProfile is passed as is, so it can be null when the avatar list was
                // null.
                loginApi.uploadToAmazon(LoginMainActivity.this, facebookProfile, data.get_id());
            }
        }
    }


    @Override
    public void updateProfile(User_Data data) {
        // Dismissed whatever the result, which ends the progress shown in onSuccess. A null result
        // leaves the user on this screen.
        Constant.dismissProgress();
        if (data != null) {
            openUpdateProfileActivity();
        }
    }

    public void startApp() {
        // Without location permission this only requests it, and onRequestPermissionsResult calls
        // startApp again once it is granted.
        if (checkPermission()) {
            PreferenceConnector.writeBoolean(this, "IS_LOGIN", true);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(Constant.NEW_USER, true);
            startActivity(intent);
            // Finishing removes the login screen from the back stack.
            finish();
        }
    }

    public void openUpdateProfileActivity() {
        // When Constant reports empty profile fields, signup continues at gender selection instead
        // of the main screen.
        if (Constant.checkProfileFieldsEmpty(this)) {
            Log.e(TAG, "openUpdateProfileActivity:ProfileEditSelectionActivity ");

            Intent intent = new Intent(this, ProfileEditSelectionActivity.class);
            intent.putExtra(Constant.TITLENAME, Constant.Gender);
            // Prefers the gender saved in onSuccess and falls back to the field when none was
            // stored.
            String gender = PreferenceConnector.readString(this, Constant.Gender, facebookGender);
            intent.putExtra(Constant.SELECTION, gender);
            intent.putExtra(Constant.FOLLOW_SIGNUP_STEPS, true);
            startActivity(intent);
            // Because of finish, pressing back on the selection screen does not return to login.
            finish();


        } else {
            startApp();
        }
    }

    private boolean checkPermission() {
        // Before API 23, permissions are granted at install, so no runtime request is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                // false means a request is pending, and its result arrives in
                // onRequestPermissionsResult.
                return false;
            } else {
                return true;
            }

        } else {

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                // An empty result array, as from an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelperApi helper = new LocationHelperApi();
                    helper.getLocation(LoginMainActivity.this);

                    // checkPermission now passes, so startApp goes on to the main screen.
                    startApp();
                } else {
                    // The rationale check returns false when the user chose not to be asked again,
                    // and only the dismiss dialog follows.
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {


                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setTitle("Permissions")
                                .setMessage("Mirchi needs access to your location so we can show the best selection of users. Please grant us the location permission in the next dialog. We take your privacy very seriously.")
                                .setPositiveButton("Sounds good", (dialog, which) -> {
                                    // Requests the permission again, and its result comes back to
                                    // this method.
                                    checkPermission();
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        // Dismissing leaves the user on this screen with no further request.
                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setTitle("Permissions")
                                .setMessage("Mirchi cannot function without having access to your location. If you change your mind, please give Mirchi access to your location from Settings and reopen the app.")
                                .setPositiveButton("Dismiss", null)
                                .setCancelable(false)
                                .show();
                    }

                }
            }
        }
    }

}
