/*
 * Runs a one-card-at-a-time browsing screen. MainApi is built with this fragment as its listener
 * and supplies a batch of candidate users; each card shows one user's photos, videos or prompts,
 * with a Lottie progress bar split into one segment per item. Tapping the left or right half of
 * the screen pages through that user's media. Dragging down or pressing dislike sends a dislike
 * and slides the card away. Dragging up or pressing like opens SendDirectMessageActivity, and its
 * result starts a like or comment request and an upward slide. userModelArrayList with
 * arrayPosition, profileAvtarImages with userImagePosition, and the touchWork and isOpenSDM flags
 * are the state these steps share.
 */
package com.galbeto.mirchi.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.SendDirectMessageActivity;
import com.galbeto.mirchi.activity.SettingsActivity;
import com.galbeto.mirchi.activity.WhoLikeMeActivity;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.dialog.BlockReportDialog;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.dialog.OutOfLikeDialog;
import com.galbeto.mirchi.dialog.OutOfLikeMirchiBlackDialog;
import com.galbeto.mirchi.model.AnimationGap;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.SaveSettings;
import com.galbeto.mirchi.model.apimodel.UserAvtarProfileMain;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.DeviceIdApi;
import com.galbeto.mirchi.retrofit.api.LocationHelperApiCallback;
import com.galbeto.mirchi.retrofit.api.MainApi;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.utils.MyBounceInterpolator;
import com.galbeto.mirchi.view.NoRecordView;
import com.galbeto.mirchi.view.RangeSeekBar;
import com.galbeto.mirchi.view.SeekBarCustom;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.warnyul.android.widget.FastVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnTouchListener , MainApi.LocationCallbackListener, NoRecordView.NoRecordCallbackListener ,
        BlockReportDialog.BlockReportCallbackListener,
        OutOfLikeDialog.OutOfLikeCallbackListener,
        LocationHelperApiCallback.LocationHelperApiCallbackListener {

    private static final String TAG = "HomeFragment";
    /**
     * Created in onCreateView with this fragment as its listener, so the results of the server
     * calls made through it arrive in the overridden callbacks further down; it is null before the
     * view exists.
     */
    private MainApi mainApi;
    /**
     * Press (y1) and release (y2) y coordinates in the root view's own frame. onTouch sets them on
     * ACTION_DOWN and ACTION_UP, and ACTION_MOVE also measures drag distance from y1.
     */
    float y1, y2;
    float x1, x2;
    /**
     * dy is the release y minus the press y, so a positive value means the finger ended lower;
     * onTouch treats 250 pixels or more as a dislike swipe.
     */
    float dx, dy;
    /**
     * Opens WhoLikeMeActivity through onViewClicked; its parent layoutLikeCommentNotification is
     * shown or hidden by the like-count logic.
     */
    @BindView(R.id.btnLikeCommentNotification)
    LinearLayout btnLikeCommentNotification;
    /**
     * Overlay whose height tracks the card's downward translation during drags and slide-outs, so
     * it grows as the card moves down. It is reset to full alpha after each fade.
     */
    @BindView(R.id.layoutDislike)
    LinearLayout layoutDislike;
    @BindView(R.id.mainView)
    RelativeLayout mainView;
    /**
     * Empty-state layout, made visible by showNoRecordView and hidden by hideNoRecordView.
     */
    @BindView(R.id.layoutNoUser)
    LinearLayout layoutNoUser;
    /**
     * Profile details dialog, rebuilt on every showAboutView call; blockUser dismisses it if it is
     * still showing.
     */
    private Dialog aboutView;
    /**
     * Counterpart of layoutDislike for upward moves; its height is set to the absolute value of
     * the card's translation.
     */
    @BindView(R.id.layoutLike)
    LinearLayout layoutLike;
    /**
     * Cleared and hidden by hideNoRecordView whenever a non-empty batch arrives.
     */
    @BindView(R.id.view_container)
    FrameLayout viewContainer;
    @BindView(R.id.btnLikeUSer)
    ImageView btnLikeUSer;
    @BindView(R.id.btnDislikeUser)
    ImageView btnDislikeUser;
    @BindView(R.id.btnUserInfo)
    ImageView btnUserInfo;
    @BindView(R.id.btnReportUser)
    ImageView btnReportUser;
    /**
     * Glide target for the current photo; showNoRecordView clears it with resource 0.
     */
    @BindView(R.id.image_place_holder)
    ImageView imagePlaceHolder;
    /**
     * Shown when the current media item is a video and hidden for photos; FastVideoView playback
     * lives inside it.
     */
    @BindView(R.id.videoPlayLayout)
    LinearLayout videoPlayLayout;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtUserAge)
    TextView txtUserAge;
    /**
     * Progress-bar animation. setData caps it at frame 65 and divides that range into one segment
     * per media item; nextImage plays the segment for the item being shown.
     */
    @BindView(R.id.mirchi_animation_view)
    LottieAnimationView mirchiAnimationView;
    /**
     * Loading animation shown while Glide fetches a photo and hidden again on either success or
     * failure.
     */
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    /**
     * Made visible as a swipe dislike finishes, and hidden again once setData shows the next user.
     */
    @BindView(R.id.WhiteView)
    View WhiteView;
    @BindView(R.id.video_view)
    FastVideoView videoview;
    @BindView(R.id.txtCount)
    TextView txtCount;
    /**
     * Card root that drags and slide animations move vertically; every slide ends by snapping its
     * y back to 0 before setData fills it with the next user.
     */
    @BindView(R.id.mainRootView)
    RelativeLayout mainRootView;
    /**
     * Tutorial container whose direct children are FrameLayouts. While it is visible, taps do not
     * page media and drags are ignored.
     */
    @BindView(R.id.layoutTutorialMain)
    RelativeLayout layoutTutorialMain;
    /**
     * Offset between the card's y and the finger's raw y at press, so that during a move setY(rawY
     * + dY) keeps the grabbed point under the finger instead of jumping.
     */
    private float dY;
    /**
     * Current batch of candidates, replaced as a whole by setUserData; arrayPosition indexes into
     * it.
     */
    private ArrayList<RandomUser> userModelArrayList = new ArrayList<>();
    /**
     * Media items of the user at arrayPosition, rebuilt by setData; userImagePosition indexes into
     * it.
     */
    private ArrayList<UserAvtarProfileMain> profileAvtarImages = new ArrayList<>();
    /**
     * Set on the first move past the 15-pixel threshold and cleared on release, so hideMenu runs
     * once per drag rather than on every move event.
     */
    private Boolean isTap = false;
    /**
     * Gate for drag handling in onTouch. It is false while no users are shown, while the profile
     * is inactive, and right after an upward drag starts a like; a tap, a 400 ms delay after
     * processlikeClick, or the message screen's result sets it back.
     */
    private boolean touchWork = false;
    /**
     * Keeps processlikeClick from opening SendDirectMessageActivity twice for one like. It is
     * cleared by a tap, by a RESULT_OK return, and by dismissOutOfLikeDialog.
     */
    private boolean isOpenSDM = false;
    /**
     * Index of the user on screen; -1 means none yet. setData increments before reading, so -1
     * leads to index 0 on the first call.
     */
    private int arrayPosition = -1;
    /**
     * Index of the media item on screen. Taps wrap it at both ends, and setData resets it to 0 for
     * each new user.
     */
    private int userImagePosition = 0;
    @BindView(R.id.layoutCommentView)
    RelativeLayout layoutCommentView;
    @BindView(R.id.image_blur_container)
    RealtimeBlurView imageBlurContainer;
    @BindView(R.id.txtComment2)
    TextView txtComment2;
    @BindView(R.id.txtComment1)
    TextView txtComment1;
    @BindView(R.id.txtComment12)
    TextView txtComment12;
    @BindView(R.id.txtComment22)
    TextView txtComment22;
    @BindView(R.id.layoutLikeCommentNotification)
    LinearLayout layoutLikeCommentNotification;
    @BindView(R.id.layoutInActiveProfile)
    LinearLayout layoutInActiveProfile;
    @BindView(R.id.btnSettings)
    TextView btnSettings;
    @BindView(R.id.btnWidenPreference)
    TextView btnWidenPreference;
    @BindView(R.id.btnReviewAgain)
    TextView btnReviewAgain;
    @BindView(R.id.layoutTutorialDisLike)
    FrameLayout layoutTutorialDisLike;
    @BindView(R.id.layoutTutorialLike)
    FrameLayout layoutTutorialLike;
    @BindView(R.id.layoutTutorialYourLike)
    FrameLayout layoutTutorialYourLike;
    @BindView(R.id.layoutTutorialProfileIfo)
    FrameLayout layoutTutorialProfileIfo;
    @BindView(R.id.btnTutorialOkProfileInfo)
    TextView btnTutorialOkProfileInfo;
    @BindView(R.id.btnTutorialOkYourLike)
    TextView btnTutorialOkYourLike;
    @BindView(R.id.btnTutorialOkDisLike)
    TextView btnTutorialOkDisLike;
    @BindView(R.id.btnTutorialOkLike)
    TextView btnTutorialOkLike;
    /**
     * Set in onAttach; used for the menu toggle and the subscription tier lookup.
     */
    private Context context;
    /**
     * Location helper that reports back to this fragment through setLocation.
     */
    private LocationHelperApiCallback locationHelperApiCallback;
    /**
     * Report dialog. It is recreated by showAboutView and by the report button, and its callback
     * is blockUser.
     */
    private BlockReportDialog blockReportDialog;

    /**
     * onRequestPermissionsResult acts only on results carrying this code.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE=1;
    public static final int CAMERA_PERMISSION_REQUEST_CODE=88888;

    /**
     * Returns a new HomeFragment with no arguments bundle set.
     */
    public static Fragment newInstance(String param) {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }
    /**
     * Built by gesterDetector only after a non-empty user batch arrives. onTouch returns early
     * while it is null, so no taps or drags work before the first batch.
     */
    private GestureDetector mDetector;
    /**
     * Display width in pixels; the tap handler compares the tap x against half of it to choose the
     * previous or next item.
     */
    private int screenWidth;
    /**
     * The signed-in user's own profile. getRandomUser reads the age range, distance, interest and
     * position from it, and it is reread after settings or location changes.
     */
    private User_Data userData;

    /**
     * On a REFRESH_MAIN_USER broadcast, reloads the stored profile and fetches a fresh batch, with
     * the progress indicator shown until setUserData dismisses it.
     */
    BroadcastReceiver reloadUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent !=null) {
                Log.e(TAG, "onReceive: " );
                userData = Constant.getProfile(getActivity());

                Constant.showProgress(getActivity());
                getRandomUser();
            }
        }
    };
    /**
     * Re-evaluates the IS_ACTIVE preference through showInactiveView whenever the isActiveProfile
     * broadcast arrives.
     */
    BroadcastReceiver isActiveProfile = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent !=null) {
                Log.e(TAG, "onReceive: " );
                showInactiveView();

            }
        }
    };
    /**
     * Refreshes the who-likes-me data on each NEW_LIKE_REFRESH broadcast.
     */
    BroadcastReceiver newLike = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWhoLikeMeData();
        }
    };
    /**
     * Last absolute upward translation written into layoutLike's height, set during drags and in
     * bottomToTop.
     */
    int likeLayerHeight;
    /**
     * Distance chosen in widenPreferenceDialog, shared between its seek-bar listener and its OK
     * button. It is separate from the local distance in getRandomUser.
     */
    int distance = 0;

    /**
     * Posts the who-likes-me request to the UI thread; when the fragment is detached and
     * getActivity is null, nothing is sent.
     */
    private void getWhoLikeMeData() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainApi.getWhoLikeMe(getActivity(), new ArrayList<>(), 1);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.homefragment, container, false);
        // Binding must happen before any @BindView field is touched, including inside the
        // runnables below.
        ButterKnife.bind(this, rootView);
        // The root view feeds every touch to onTouch, which handles both tap paging and vertical
        // swipes.
        rootView.setOnTouchListener(this);
        locationHelperApiCallback=new LocationHelperApiCallback(this);
        mainApi = new MainApi(this);
        // onCreateView runs on the main thread, so runOnUiThread executes this block at once. It
        // asks for the pending notification count and, when the launching intent flags a new user,
        // opens the tutorial at its like step.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainApi.countPendingNotifications(getActivity());
                if (getActivity().getIntent().getBooleanExtra(Constant.NEW_USER, false)) {
                    layoutTutorialMain.setVisibility(View.VISIBLE);
                    showTutorial(R.id.layoutTutorialLike);
                }
            }
        });

        // Display width is read once here; the tap handler uses it to split the screen into
        // halves.
        userData = Constant.getProfile(getActivity());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "getRandomUser:0 ");
                // Location is fetched only when permission is already granted. Otherwise
                // checkPermission asks for it, and onRequestPermissionsResult continues the flow
                // once the user answers.
                if (checkPermission()) locationHelperApiCallback.getLocation(getActivity());
            }
        });

        // Vibrates for 40 ms and opens the details dialog for the user on screen; while
        // arrayPosition is still -1 no dialog opens.
        btnUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(40);
                if (arrayPosition >= 0) showAboutView(userModelArrayList.get(arrayPosition));
            }
        });
        getWhoLikeMeData();
        // These three receivers are registered as not exported, so only broadcasts sent from
        // within the app reach them. They must stay paired with the three unregister calls in
        // onDestroyView.
        getActivity().registerReceiver(reloadUser, new IntentFilter(Constant.REFRESH_MAIN_USER), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(isActiveProfile, new IntentFilter(Constant.isActiveProfile), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(newLike, new IntentFilter(Constant.NEW_LIKE_REFRESH), Context.RECEIVER_NOT_EXPORTED);
        // The inactive-profile overlay starts from the IS_ACTIVE preference, which defaults to
        // true (overlay hidden).
        if (PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "IS_ACTIVE", true)) {
            layoutInActiveProfile.setVisibility(View.GONE);
        } else {
            layoutInActiveProfile.setVisibility(View.VISIBLE);
        }

        // Fetches the Firebase messaging token every time the view is created and passes it to
        // DeviceIdApi; a failed task is only logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "Could not retrieve firebase token.");
                        return;
                    }
                    Log.i(TAG, "Retrieved firebase token.");
                    String mToken = task.getResult();
                    new DeviceIdApi().sendRegistrationToServer(getActivity(),mToken);
                });

        return rootView;
    }

    /**
     * Each receiver registered in onCreateView is removed here. unregisterReceiver throws if a
     * receiver is not registered, and a recreated view registers all three again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(reloadUser);
        getActivity().unregisterReceiver(isActiveProfile);
        getActivity().unregisterReceiver(newLike);
    }



    /**
     * Requests a batch from MainApi. Age is sent as "min,max" (for example 18 and 30 give "18,30")
     * and location as "pos[0],pos[1]", or "0,0" when the profile has no position. Nothing happens
     * without a profile or an attached activity.
     */
    private void getRandomUser() {
        if (userData !=null) {
            if (getActivity() !=null) {
                String age = userData.getSettings().getMinAge() + "," + userData.getSettings().getMaxAge();
                int interestIn = userData.getInterestedIn();
                int distance = userData.getSettings().getDistance();
                // The stored INITIAL_LOAD_DATE is read with the current time as its default and
                // written back, so the first call records that moment and later calls keep the
                // same value.
                long date = PreferenceConnector.readLong(getActivity(), "INITIAL_LOAD_DATE", new Date().getTime());
                PreferenceConnector.writeLong(getActivity(), "INITIAL_LOAD_DATE", date);
                if (userData.getPos() !=null && userData.getPos().length > 0) {
                String location = userData.getPos()[0] + "," + userData.getPos()[1];
                    Log.e(TAG, "getRandomUser:1  "+location);
                    mainApi.getRandomUser(getActivity(), age, interestIn, distance, location, 1, "{}");
                } else {
                    Log.e(TAG, "getRandomUser:2  "+"0,0");
                    mainApi.getRandomUser(getActivity(), age, interestIn, distance, "0,0", 1, "{}");
                }
            }
        }
    }

    /**
     * Builds a new full-screen, non-animated details dialog for userModel. Null text fields become
     * empty strings, and the school and about lines are hidden when empty. The social buttons are
     * made visible only for non-empty handles. The report dialog is recreated here so a report
     * from this sheet goes through blockUser like the main report button.
     */
    public void showAboutView(RandomUser userModel) {
        aboutView = new Dialog(getActivity(), R.style.FullscreenDialogTheme);
        aboutView.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        aboutView.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        aboutView.setContentView(R.layout.aboutview);
        final TextView txtAboutName = aboutView.findViewById(R.id.txtAboutName);
        final FlexboxLayout aboutFields = aboutView.findViewById(R.id.aboutFields);
        final RelativeLayout layouAbout = aboutView.findViewById(R.id.layouAbout);
        final TextView btnReport = aboutView.findViewById(R.id.btnReport);
        final TextView txtAbout = aboutView.findViewById(R.id.txtAbout);
        final TextView txtSchool = aboutView.findViewById(R.id.txtSchool);
        final ImageView btnInstagram = aboutView.findViewById(R.id.btnInstagram);
        final ImageView btnTiktok = aboutView.findViewById(R.id.btnTiktok);
        blockReportDialog = new BlockReportDialog(getActivity(), false, this);
        txtAboutName.setText((userModel.getFirstName() != null) ? userModel.getFirstName() : "");
        txtAbout.setText((userModel.getAbout() != null) ? userModel.getAbout() : "");
        txtSchool.setText((userModel.getSchoolName() != null) ? userModel.getSchoolName() : "");
        txtAbout.setMovementMethod(ScrollingMovementMethod.getInstance());
        txtSchool.setVisibility((userModel.getSchoolName() != null && userModel.getSchoolName().length() > 0) ? View.VISIBLE : View.GONE);
        txtAbout.setVisibility((userModel.getAbout() != null && userModel.getAbout().length() > 0) ? View.VISIBLE : View.GONE);


        if (userModel.getInstagram() != null && userModel.getInstagram().length() > 0) {
            btnInstagram.setVisibility(View.VISIBLE);
        }
        if (userModel.getTiktok() != null && userModel.getTiktok().length() > 0) {
            btnTiktok.setVisibility(View.VISIBLE);
        }

        // A LinkedHashMap keeps the chips in insertion order: career, education, height, interest,
        // religion, community, languages, drink, smoke, birth country, personality. Keys are the
        // displayed text, so two fields with identical text yield one chip that keeps the first
        // position but takes the later icon.
        LinkedHashMap<String, Integer> fieldMap = new LinkedHashMap<>();

        if (userModel.getCareer() != null && userModel.getCareer().length() > 0) {
            fieldMap.put(userModel.getCareer(), R.drawable.about_career_icon);
        }
        if (userModel.getEducation() != null && userModel.getEducation().length() > 0) {
            fieldMap.put(userModel.getEducation(), R.drawable.about_school_icon);
        }
        // Height is stored in inches and shown as feet and inches; for example 70 gives foot 5 and
        // inch 10, which are passed to the height_format string.
        if (userModel.getHeight() > 0) {
            int foot = userModel.getHeight() / 12;
            int inch = userModel.getHeight() % 12;
            fieldMap.put(String.format(getString(R.string.height_format), foot, inch), R.drawable.about_hight_icon);
        }
        if (userModel.getInterest() != null && userModel.getInterest().length() > 0) {
            fieldMap.put(userModel.getInterest(), R.drawable.about_looking_icon);
        }
        if (userModel.getReligion() != null && userModel.getReligion().length() > 0) {
            fieldMap.put(userModel.getReligion(), R.drawable.about_religion_icon);
        }
        if (userModel.getCommunity() != null && userModel.getCommunity().length() > 0) {
            fieldMap.put(userModel.getCommunity(), R.drawable.about_noun_community_icon);
        }
        if (userModel.getLanguages() != null && userModel.getLanguages().length() > 0) {
            fieldMap.put(userModel.getLanguages(), R.drawable.about_language_icon);
        }
        if (userModel.getDrink() != null && userModel.getDrink().length() > 0) {
            fieldMap.put(userModel.getDrink(), R.drawable.about_drink_icon);
        }
        if (userModel.getSmoke() != null && userModel.getSmoke().length() > 0) {
            fieldMap.put(userModel.getSmoke(), R.drawable.about_smoke_icon);
        }
        // The birth country is keyed by its name, with its flag looked up in Constant.countryMap;
        // the value "Other" is left out here.
        if (userModel.getCountryBorn() != null && userModel.getCountryBorn().length() > 0 && !userModel.getCountryBorn().equals("Other")) {
            fieldMap.put(userModel.getCountryBorn(), Constant.countryMap().get(userModel.getCountryBorn()));
        }
        if (userModel.getPersonality() != null && userModel.getPersonality().length() > 0) {
            fieldMap.put(userModel.getPersonality(), R.drawable.about_personality_icon);
        }


        // Inflates one chip per map entry into the flexbox, in map order.
        for (Map.Entry<String, Integer> iconMap : fieldMap.entrySet()) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tag_view_item, null);
            ImageView imgType = view.findViewById(R.id.imgType);
            ImageView imgType2 = view.findViewById(R.id.imgType2);
            TextView txtTitle = view.findViewById(R.id.txtTitle);
            imgType.setImageResource(iconMap.getValue());
            imgType.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            txtTitle.setText(iconMap.getKey());

            // Any key found in countryMap is drawn as a birth-country chip: the title becomes "
            // Born" and the flag goes into imgType2. Every other key gets its icon in imgType.
            // This test uses the chip text, so a non-country field whose text equals a country
            // name would take the flag path.
            if (Constant.countryMap().get(iconMap.getKey()) != null) {
                if (iconMap.getKey().equals("Other")) {
                    if (iconMap.getValue().equals(R.drawable.flag_other)) {
                        txtTitle.setText("  Born  Other");
                        imgType.setVisibility(View.GONE);
                        imgType2.setVisibility(View.GONE);
                    } else {
                        txtTitle.setText(iconMap.getKey());
                    }
                } else {
                    txtTitle.setText("  Born");
                    imgType.setVisibility(View.GONE);
                    imgType2.setVisibility(View.VISIBLE);
                    imgType2.setImageResource(iconMap.getValue());
                    imgType2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

            } else {
                imgType2.setVisibility(View.GONE);
                imgType.setVisibility(View.VISIBLE);
                imgType.setImageResource(iconMap.getValue());
                imgType.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }


            aboutFields.addView(view);
        }

        // The sheet slides up from the bottom with a bounce interpolator before it is made
        // visible.
        Animation CycleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        CycleAnimation.setInterpolator(new MyBounceInterpolator(0.1, 8));


        layouAbout.startAnimation(CycleAnimation);
        layouAbout.setVisibility(View.VISIBLE);

        // Any touch on the sheet hides it with the slide-out animation and dismisses the dialog.
        // Returning false leaves the event unconsumed.
        layouAbout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (layouAbout.getVisibility() == View.VISIBLE) {
                    layouAbout.setVisibility(View.GONE);
                    layouAbout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_up));
                }
                aboutView.dismiss();

                return false;
            }
        });
        // Dismissal also happens through the back key, so the dismiss listener applies the same
        // hide step when the sheet is still visible.
        aboutView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (layouAbout.getVisibility() == View.VISIBLE) {
                    layouAbout.setVisibility(View.GONE);
                    layouAbout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_up));
                }
            }
        });

        // Closes the details first and then shows the report dialog created above; its blockUser
        // callback acts on the user at arrayPosition.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layouAbout.getVisibility() == View.VISIBLE) {
                    layouAbout.setVisibility(View.GONE);
                    layouAbout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_up));
                }
                aboutView.dismiss();
                blockReportDialog.show();

            }
        });
        // Checks the handle again at click time before handing it to Constant.openInstagram.
        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userModel.getInstagram() != null && userModel.getInstagram().length() > 0) {
                    Constant.openInstagram(getActivity(), userModel.getInstagram());
                }
            }
        });
        btnTiktok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userModel.getTiktok() != null && userModel.getTiktok().length() > 0) {
                    Constant.openTiktokProfile(getActivity(), userModel.getTiktok());
                }
            }
        });
        aboutView.show();
    }

    /**
     * Only single taps are acted on; every other gesture callback returns false. A tap on the left
     * half moves to the previous item and a tap on the right half moves to the next, wrapping at
     * both ends. Each tap also clears isOpenSDM and enables dragging.
     */
    public void gesterDetector() {
        mDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Taps are ignored while the tutorial is on screen.
                if (layoutTutorialMain.getVisibility() == View.GONE) {
                    if (screenWidth / 2 > (int) e.getX()) {
                        userImagePosition--;
                        // Wrap example with 3 items: a left tap at index 0 gives -1, which becomes
                        // 2; a right tap at index 2 gives 3, which is past the end and becomes 0.
                        if (userImagePosition == -1) {
                            userImagePosition = profileAvtarImages.size() - 1;
                        }
                        nextImage(true);
                    } else {
                        userImagePosition++;
                        if (userImagePosition > profileAvtarImages.size() - 1) {
                            userImagePosition = 0;
                        }
                        nextImage(false);
                    }
                    isOpenSDM = false;
                    touchWork = true;
                }

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {

                return false;
            }

        });
    }

    /**
     * ButterKnife routes all of these buttons here.
     */
    @OnClick({R.id.btnDislikeUser, R.id.btnLikeCommentNotification, R.id.btnLikeUSer, R.id.btnReportUser, R.id.btnReviewAgain, R.id.btnSettings, R.id.btnTutorialOkProfileInfo, R.id.btnTutorialOkLike, R.id.btnTutorialOkYourLike, R.id.btnTutorialOkDisLike, R.id.btnWidenPreference})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnReportUser:
                blockReportDialog = new BlockReportDialog(getActivity(), false, this);
                blockReportDialog.show();
                break;
            case R.id.btnDislikeUser:
                // The dislike button works only when arrayPosition points into the list. The
                // buttons stay disabled until setData re-enables them at the end of topToBottom's
                // 400 ms slide, which blocks repeated presses on the same user.
                if (userModelArrayList != null && arrayPosition >= 0 && userModelArrayList.size() > arrayPosition) {
                    disableButton();
                    mainApi.dislikeUser(getActivity(), userModelArrayList.get(arrayPosition).get_id());
                    topToBottom();
                }

                break;
            case R.id.btnLikeCommentNotification:
                Intent whoLikeMeIntent = new Intent(getActivity(), WhoLikeMeActivity.class);
                startActivity(whoLikeMeIntent);
                break;
            case R.id.btnLikeUSer:
                processlikeClick();

                break;
            case R.id.btnReviewAgain:
                reviewAgain();
                break;
            case R.id.btnSettings:
                Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(settingsIntent);
                break;

                // Opens the dialog for widening age and distance; its OK button saves through
                // changeAgePreffrences.
                case R.id.btnWidenPreference:
                widenPreferenceDialog(getActivity());
                break;
            // Tutorial steps run like, dislike, profile info, your like; the last OK passes 0,
            // which matches no child id, so every step is hidden before the container is closed.
            case R.id.btnTutorialOkProfileInfo:
                showTutorial(R.id.layoutTutorialYourLike);
                break;
            case R.id.btnTutorialOkYourLike:
                showTutorial(0);
                layoutTutorialMain.setVisibility(View.GONE);
                break;
            case R.id.btnTutorialOkLike:
                showTutorial(R.id.layoutTutorialDisLike);
                break;
            case R.id.btnTutorialOkDisLike:
                showTutorial(R.id.layoutTutorialProfileIfo);
                break;
        }
    }

    /**
     * Disables the like, dislike and info buttons while a card leaves; setData's enableButton
     * undoes it.
     */
    public void disableButton() {
        btnLikeUSer.setEnabled(false);
        btnDislikeUser.setEnabled(false);
        btnUserInfo.setEnabled(false);
    }

    public void enableButton() {
        btnLikeUSer.setEnabled(true);
        btnDislikeUser.setEnabled(true);
        btnUserInfo.setEnabled(true);

    }

    /**
     * Shows the one direct tutorial child whose id equals id and hides all others. Every child is
     * cast to FrameLayout, so the tutorial layout must contain only FrameLayouts.
     */
    public void showTutorial(int id) {

        for (int i = 0; i < layoutTutorialMain.getChildCount(); i++) {
            View v = layoutTutorialMain.getChildAt(i);
            if (id == v.getId()) {
                ((FrameLayout) v).setVisibility(View.VISIBLE);
            } else {
                ((FrameLayout) v).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Listener on the root view. It always returns true so the view keeps receiving the rest of
     * each gesture. The gesture detector sees every event first so taps page media, and vertical
     * drags are handled only when the inactive overlay and the tutorial are hidden and touchWork
     * is set.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (mDetector == null) {
            return true;
        }
        mDetector.onTouchEvent(event);
        if (layoutInActiveProfile.getVisibility() == View.GONE) {
            if (touchWork && layoutTutorialMain.getVisibility() == View.GONE) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dY = mainRootView.getY() - event.getRawY();
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // The two values are negatives of each other, so both tests check the same
                        // 15-pixel dead zone that keeps small jitters from moving the card.
                        float action_Move_Y = event.getRawY() - y1;
                        float action_Move_Y_minus = y1 - event.getRawY();

                        if (Math.abs(action_Move_Y) > 15 || Math.abs(action_Move_Y_minus) > 15) {
                            if (!isTap) {
                                isTap = true;

                                hideMenu();
                            }

                            mainRootView.setY(event.getRawY() + dY);

                            // Overlay heights follow the card: layoutDislike takes the translation
                            // and layoutLike its absolute value, so the overlay fills the gap the
                            // card leaves.
                            ViewGroup.LayoutParams layoutParams = layoutDislike.getLayoutParams();
                            layoutParams.height = (int) (mainRootView.getTranslationY());
                            layoutDislike.setLayoutParams(layoutParams);

                            ViewGroup.LayoutParams likeLayoutParams = layoutLike.getLayoutParams();
                            likeLayerHeight = (int) Math.abs(mainRootView.getTranslationY());
                            likeLayoutParams.height = likeLayerHeight;
                            layoutLike.setLayoutParams(likeLayoutParams);


                            // Below the start point the dislike overlay shows. Otherwise the card
                            // is pinned at y 0, so it never moves up, and the like overlay shows.
                            // Once an upward drag passes 200 pixels, touchWork is cleared so later
                            // moves are ignored, and the message screen opens.
                            if (mainRootView.getTranslationY() > 0) {
                                layoutDislike.setVisibility(View.VISIBLE);
                                layoutLike.setVisibility(View.INVISIBLE);
                            } else {
                                layoutDislike.setVisibility(View.INVISIBLE);
                                layoutLike.setVisibility(View.VISIBLE);
                                mainRootView.setY(0);
                                if (Math.abs(action_Move_Y) > 200 || Math.abs(action_Move_Y_minus) > 200) {
                                    touchWork = false;
                                    processlikeClick();
                                }
                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        x2 = event.getX();
                        y2 = event.getY();
                        dx = x2 - x1;
                        dy = y2 - y1;
                        // Only downward releases act here; an upward drag already returned the
                        // card to y 0 above.
                        if (dy > 0) {

                            // A short pull under 250 pixels springs back in 200 ms, with the
                            // overlay height following each frame. For example, pressing at y 100
                            // and releasing at 420 gives dy 320, which commits a dislike.
                            if (dy < 250) {
                                mainRootView.animate().y(0).setDuration(200).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        ViewGroup.LayoutParams layoutParams = layoutDislike.getLayoutParams();
                                        layoutParams.height = (int) (mainRootView.getTranslationY());
                                        layoutDislike.setLayoutParams(layoutParams);
                                    }
                                }).start();
                            } else {
                                // A committed dislike throws the card 3000 pixels past the finger
                                // and fades the overlay over 130 ms. After 200 ms everything is
                                // reset, the dislike for the current user is sent, and setData
                                // advances to the next user.
                                mainRootView.animate().y(event.getRawY() + 3000).setDuration(200).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        ViewGroup.LayoutParams layoutParams = layoutDislike.getLayoutParams();
                                        layoutParams.height = (int) (mainRootView.getTranslationY());
                                        layoutDislike.setLayoutParams(layoutParams);
                                    }
                                }).start();
                                layoutDislike.animate().setInterpolator(new AccelerateInterpolator()).setDuration(130).alpha(0).start();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WhiteView.setVisibility(View.VISIBLE);
                                        layoutDislike.setVisibility(View.INVISIBLE);
                                        layoutLike.setVisibility(View.INVISIBLE);
                                        layoutDislike.setAlpha(1);
                                        mainRootView.animate().y(0).setDuration(0).start();
                                        imageBlurContainer.setVisibility(View.GONE);
                                        if (userModelArrayList != null) {
                                            mainApi.dislikeUser(getActivity(), userModelArrayList.get(arrayPosition).get_id());
                                        }
                                        setData();
                                    }
                                }, 200);

                            }
                        }
                        if (isTap) {
                            isTap = false;

                        }

                        break;
                }
            }
        }
        return true;
    }

    /**
     * Opens the message screen with TYPE set from the current media item; a video wins over a
     * prompt, and a prompt wins over a photo. Request 1010 comes back in onActivityResult. Drags
     * are re-enabled after 400 ms, while isOpenSDM stays set so a second like cannot open another
     * screen.
     */
    private void processlikeClick() {
        if (!isOpenSDM) {
            isOpenSDM = true;
            Intent intent = new Intent(getActivity(), SendDirectMessageActivity.class);
            if (profileAvtarImages.get(userImagePosition).isVideo()) {
                intent.putExtra("TYPE", "VIDEO");
            } else if (profileAvtarImages.get(userImagePosition).isPromptFound()) {
                intent.putExtra("TYPE", "PROMPT");
            } else {
                intent.putExtra("TYPE", "PHOTO");
            }
            startActivityForResult(intent, 1010);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    touchWork = true;
                }
            }, 400);
        }
    }

    /**
     * The caller must already have moved userImagePosition. With more than one item, the progress
     * segment for the new index plays at 3x speed; for example, with 4 items each gap is 16.25, so
     * index 2 plays frames 32 to 48 after the int casts of 32.5 and 48.75.
     */
    public void nextImage(boolean isBack) {
        if (profileAvtarImages != null && profileAvtarImages.size() > 1) {
            mirchiAnimationView.setSpeed(3f);
            mirchiAnimationView.setMinAndMaxFrame((int) userModelArrayList.get(arrayPosition).getAnimationGap().get(userImagePosition).getStart(),
                    (int) userModelArrayList.get(arrayPosition).getAnimationGap().get(userImagePosition).getEnd());
            mirchiAnimationView.playAnimation();
        }

        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);

        // A prompt item shows its prompt and answer in both text pairs over a blur layer.
        // Otherwise the comment layer is hidden: a video only reveals the video layout, and a
        // photo loads at half size with a 100 ms cross-fade.
        if (profileAvtarImages.get(userImagePosition).isPromptFound()) {
            layoutCommentView.setVisibility(View.VISIBLE);
            imageBlurContainer.setVisibility(View.VISIBLE);
            txtComment1.setText(profileAvtarImages.get(userImagePosition).getPrompt_text());
            txtComment12.setText(profileAvtarImages.get(userImagePosition).getPrompt_text());
            txtComment2.setText(profileAvtarImages.get(userImagePosition).getAnswer());
            txtComment22.setText(profileAvtarImages.get(userImagePosition).getAnswer());
        } else {
            layoutCommentView.setVisibility(View.GONE);
            imageBlurContainer.setVisibility(View.GONE);

            if (profileAvtarImages.get(userImagePosition).isVideo()) {
               videoPlayLayout.setVisibility(View.VISIBLE);

            } else {
                videoPlayLayout.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
                animationView.playAnimation();
                Glide.with(this)
                        .load(profileAvtarImages.get(userImagePosition).getAvtaeUrl())
                        .sizeMultiplier(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .listener(new RequestListener<Drawable>() {
                            // Both Glide callbacks return false so Glide still shows the result or
                            // error drawable; they only stop and hide the loading animation.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (animationView != null) {
                                    animationView.cancelAnimation();
                                    animationView.setVisibility(View.INVISIBLE);
                                }

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                if (animationView != null) {
                                    animationView.cancelAnimation();
                                    animationView.setVisibility(View.INVISIBLE);
                                }

                                return false;
                            }
                        })
                        .into(imagePlaceHolder);
            }
            // Warms Glide's cache with the next two items of this user's list; nothing wraps past
            // the end.
            if (profileAvtarImages.size() > userImagePosition +1
                    && profileAvtarImages.get(userImagePosition + 1).getAvtaeUrl() != null
                    && profileAvtarImages.get(userImagePosition + 1).getAvtaeUrl().length() > 0) {
                Glide.with(this)
                        .load(profileAvtarImages.get(userImagePosition + 1).getAvtaeUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).preload();
            }

            if (profileAvtarImages.size() > userImagePosition + 2
                    && profileAvtarImages.get(userImagePosition + 2).getAvtaeUrl() != null
                    && profileAvtarImages.get(userImagePosition + 2).getAvtaeUrl().length() > 0) {
                Glide.with(this)
                        .load(profileAvtarImages.get(userImagePosition + 2).getAvtaeUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).preload();
            }
        }
    }

    /**
     * Advances to the next user: re-enables the buttons, increments arrayPosition, resets the
     * media index and hides the prompt layer. Past the end of the batch it shows the empty view.
     * Otherwise it fills the card, starts the first media item and prefetches the users that
     * follow.
     */
    private void setData() {
        enableButton();
        arrayPosition = arrayPosition + 1;
        userImagePosition = 0;

        layoutCommentView.setVisibility(View.GONE);

        if (userModelArrayList != null && userModelArrayList.size() > arrayPosition) {

            profileAvtarImages = new ArrayList<>(Constant.getProfileImagesAll(userModelArrayList.get(arrayPosition)));
            txtUserName.setText("" + userModelArrayList.get(arrayPosition).getFirstName());

            txtUserAge.setText("" + userModelArrayList.get(arrayPosition).getAge());
            // Split the 65-frame progress animation evenly across the user's media
            int animationRange = 65;
            // For example, 3 items give a gap of about 21.67, so the segments are 0 to 21.67,
            // 21.67 to 43.33 and 43.33 to 65, played as frames 0-21, 21-43 and 43-65. At least one
            // media item is expected, since segment 0 is read right after the loop.
            float animationRangGap = (float) animationRange / profileAvtarImages.size();
            ArrayList<AnimationGap> animationGap = new ArrayList<>();
            float start = 0;
            float end = 0;
            for (int i = 0; i < profileAvtarImages.size(); i++) {

                end = animationRangGap * (i + 1);

                animationGap.add(new AnimationGap(start, end));

                start = end;
            }

            // The segments are stored on the user object so nextImage can read them when the
            // viewer taps.
            userModelArrayList.get(arrayPosition).setAnimationGap(animationGap);
            mirchiAnimationView.clearAnimation();
            mirchiAnimationView.setMaxFrame(animationRange);
            mirchiAnimationView.setSpeed(3f);
            mirchiAnimationView.setMinAndMaxFrame((int) userModelArrayList.get(arrayPosition).getAnimationGap().get(0).getStart(),
                    (int) userModelArrayList.get(arrayPosition).getAnimationGap().get(0).getEnd());
            mirchiAnimationView.playAnimation();

            // A video plays from the app's external files directory if downloadFile already saved
            // it there under the last path segment of its URL; otherwise it streams from the URL.
            // Any earlier playback is stopped first.
            if (profileAvtarImages.get(userImagePosition).isVideo()){
              videoPlayLayout.setVisibility(View.VISIBLE);

                if (videoview != null) {
                    videoview.stopPlayback();
                }
                String filename = new File(profileAvtarImages.get(userImagePosition).getVideo_url()).getName();
                File file1 = new File(getActivity().getExternalFilesDir(null).getPath() + File.separator +filename);
                    if (file1.exists()){
                        videoview.setVideoPath(file1.getPath());
                    }else {
                        videoview.setVideoPath(profileAvtarImages.get(userImagePosition).getVideo_url());
                    }

                Constant.hideSplashAnimation(getActivity());

                // Sizing rule: a video at least 640 high and 580 wide is kept upright with
                // proportion 1.5; anything smaller is rotated 90 degrees with proportion 1.0. On a
                // 1080 by 2340 screen the screen proportion is about 2.17, so a 1.5 video gets
                // height 2340 and width 1560, overflowing the width.
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        Log.e(TAG, "onPrepared:getVideoHeight " + mediaPlayer.getVideoHeight());
                        Log.e(TAG, "onPrepared:getVideoWidth " + mediaPlayer.getVideoWidth());

                        float videoProportion = 0;
                        if (mediaPlayer.getVideoHeight() >= 640 && mediaPlayer.getVideoWidth() >= 580) {
                            videoview.setRotation(0);
                            videoProportion = 1.5f;
                        } else {
                            videoProportion = 1.0f;
                            videoview.setRotation(90);
                        }
                        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                        int screenWidth = displaymetrics.widthPixels;
                        int deviceHeight = displaymetrics.heightPixels;
                        float screenProportion = (float) deviceHeight / (float) screenWidth;
                        ViewGroup.LayoutParams lp = videoview.getLayoutParams();
                        if (videoProportion < screenProportion) {
                            lp.height = deviceHeight;
                            lp.width = (int) ((float) deviceHeight / videoProportion);
                        } else {
                            lp.width = screenWidth;
                            lp.height = (int) ((float) screenWidth * videoProportion);
                        }
                        videoview.setLayoutParams(lp);
                        mediaPlayer.start();

                    }
                });
                // Restarting on completion makes the video loop.
                videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
            } else {
                // Photo path: the loading animation runs, any visible video stops, and the image
                // loads through Glide; the splash is hidden after either outcome.
                animationView.setVisibility(View.VISIBLE);
                animationView.playAnimation();

                if (videoview != null && videoview.getVisibility() == View.VISIBLE) {
                    videoview.stopPlayback();
                }
              videoPlayLayout.setVisibility(View.GONE);

                Glide.with(this)
                        .load(profileAvtarImages.get(userImagePosition).getAvtaeUrl())
                        .sizeMultiplier(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (animationView != null) {
                                    animationView.cancelAnimation();
                                    animationView.setVisibility(View.INVISIBLE);
                                }
                                Constant.hideSplashAnimation(getActivity());

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // On success the loading animation and splash are hidden after a
                                // 100 ms delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (animationView != null) {
                                            animationView.cancelAnimation();
                                            animationView.setVisibility(View.INVISIBLE);
                                            Constant.hideSplashAnimation(getActivity());
                                        }
                                    }
                                }, 100);
                                return false;
                            }
                        })
                        .into(imagePlaceHolder);

            }




            WhiteView.setVisibility(View.GONE);
            // Lookahead for the next user: a first item that is a video is downloaded unless
            // already on disk, and a photo is preloaded into Glide. The second item is preloaded
            // through its image URL either way.
            if (arrayPosition + 1 < userModelArrayList.size()) {
                ArrayList<UserAvtarProfileMain> profileAvtarImages1 = new ArrayList<>(Constant.getProfileImagesAll(userModelArrayList.get(arrayPosition + 1)));
                if (profileAvtarImages1.size() > 0) {
                    if (profileAvtarImages1.get(0).isVideo()) {
                        String filename = getActivity().getExternalFilesDir(null) +File.separator+new File(profileAvtarImages1.get(0).getVideo_url()).getName();
                        File file1 = new File(filename);
                        if (!file1.exists()) {
                            downloadFile(profileAvtarImages1.get(0).getVideo_url());
                        }
                    } else {
                        Glide.with(this)
                                .load(profileAvtarImages1.get(0).getAvtaeUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload();
                    }
                }
                if (profileAvtarImages1.size() > 1) {

                    Glide.with(this)
                            .load(profileAvtarImages1.get(1).getAvtaeUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }
            }

            // The user two places ahead gets the same treatment as the next one.
            if (arrayPosition + 2 < userModelArrayList.size()) {
                ArrayList<UserAvtarProfileMain> profileAvtarImages2 = new ArrayList<>(Constant.getProfileImagesAll(userModelArrayList.get(arrayPosition + 2)));
                if (profileAvtarImages2.size() > 0) {
                    if (profileAvtarImages2.get(0).isVideo()) {
                        String filename = getActivity().getExternalFilesDir(null) +File.separator+new File(profileAvtarImages2.get(0).getVideo_url()).getName();
                        File file1 = new File(filename);
                        if (!file1.exists()) {
                            downloadFile(profileAvtarImages2.get(0).getVideo_url());
                        }
                    } else {
                        Glide.with(this)
                                .load(profileAvtarImages2.get(0).getAvtaeUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload();
                    }
                }

                if (profileAvtarImages2.size() > 1) {
                    Glide.with(this)
                            .load(profileAvtarImages2.get(1).getAvtaeUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }
            }

            // For users three and four places ahead, only a first-item video is fetched; their
            // photos are not preloaded.
            if (arrayPosition + 3 < userModelArrayList.size()) {
                ArrayList<UserAvtarProfileMain> profileAvtarImages3 = new ArrayList<>(Constant.getProfileImagesAll(userModelArrayList.get(arrayPosition + 3)));
                if (profileAvtarImages3.size() > 0 ) {

                    if (profileAvtarImages3.get(0).isVideo()){
                        String filename = getActivity().getExternalFilesDir(null) +File.separator+new File(profileAvtarImages3.get(0).getVideo_url()).getName();
                        File file1 = new File(filename);
                        if (!file1.exists()){
                            downloadFile(profileAvtarImages3.get(0).getVideo_url());
                        }
                    }
                }

            }

            if (arrayPosition + 4 < userModelArrayList.size()) {
                ArrayList<UserAvtarProfileMain> profileAvtarImages4 = new ArrayList<>(Constant.getProfileImagesAll(userModelArrayList.get(arrayPosition + 4)));
                if (profileAvtarImages4.size() > 0 ) {

                    if (profileAvtarImages4.get(0).isVideo()){
                        String filename = getActivity().getExternalFilesDir(null) +File.separator+new File(profileAvtarImages4.get(0).getVideo_url()).getName();
                        File file1 = new File(filename);
                        if (!file1.exists()){
                            downloadFile(profileAvtarImages4.get(0).getVideo_url());
                        }
                    }
                }
            }

        } else {

            showNoRecordView();
        }
    }

    /**
     * Saves url into the app's external files directory under the URL's last path segment; for
     * example, ".../clips/abc.mp4" is saved as "abc.mp4", the same name setData looks for. Two
     * URLs ending in the same segment share one file. Progress, completion and errors are only
     * logged.
     */
    public void downloadFile(String url) {

        Log.e(TAG, "downloadFile ------------> " +url);

        AndroidNetworking.download(url,
                getActivity().getExternalFilesDir(null).getPath(), new File(url).getName())
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        Log.e(TAG, "onProgress: totalBytes " +totalBytes+"  bytesDownloaded: "+bytesDownloaded);
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e(TAG, "onDownloadComplete: " );
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e(TAG, "onError: "+error.getMessage() );
                    }
                });
    }


    /**
     * Empty state: drags are disabled, the shared menu is toggled through Constant.hideShowMenu,
     * the photo is cleared and the no-user layout is shown with a shadow background.
     */
    public void showNoRecordView() {
        touchWork=false;
        Constant.hideShowMenu(context,true);
        imagePlaceHolder.setImageResource(0);
        layoutNoUser.setVisibility(View.VISIBLE);
        layoutLikeCommentNotification.setBackgroundDrawable(getActivity().getDrawable(R.drawable.ic_shadow_up));
    }

    /**
     * Reverses showNoRecordView and also empties and hides viewContainer; setUserData calls it
     * before showing a new batch.
     */
    public void hideNoRecordView() {
        touchWork=true;
        Constant.hideShowMenu(context,false);
        viewContainer.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        layoutNoUser.setVisibility(View.GONE);
        layoutLikeCommentNotification.setBackgroundDrawable(null);
    }


    /**
     * Dislike slide: the card drops to y 3000 over 400 ms while the dislike overlay grows and
     * fades. After 400 ms the card is reset to y 0, setData shows the next user, and the dislike
     * button is enabled again.
     */
    public void topToBottom() {
        layoutDislike.setVisibility(View.VISIBLE);
        layoutLike.setVisibility(View.INVISIBLE);
        mainRootView.animate().y(3000).setDuration(400).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = layoutDislike.getLayoutParams();
                layoutParams.height = (int) (mainRootView.getTranslationY());
                layoutDislike.setLayoutParams(layoutParams);
            }
        }).start();
        layoutDislike.animate().setInterpolator(new AccelerateInterpolator()).setDuration(400).alpha(0).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutDislike.setVisibility(View.INVISIBLE);
                layoutLike.setVisibility(View.INVISIBLE);
                layoutDislike.setAlpha(1);
                mainRootView.animate().y(0).setDuration(0).start();
                setData();
                btnDislikeUser.setEnabled(true);
            }
        }, 400);
    }

    /**
     * Like slide: one 50 ms vibration at amplitude 100 with no repeat (index -1). The card rises
     * to y -2000 while the like overlay grows to the absolute translation and fades over 300 ms.
     * After 400 ms the card is reset and setData shows the next user.
     */
    public void bottomToTop() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createWaveform(new long[]{50}, new int[]{100}, -1));

        layoutDislike.setVisibility(View.INVISIBLE);
        layoutLike.setVisibility(View.VISIBLE);
        mainRootView.animate().y(-2000).setDuration(400).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = layoutLike.getLayoutParams();
                likeLayerHeight = (int) Math.abs(mainRootView.getTranslationY());
                layoutParams.height = likeLayerHeight;
                layoutLike.setLayoutParams(layoutParams);
            }
        }).start();
        layoutLike.animate().setInterpolator(new AccelerateInterpolator()).setDuration(300).alpha(0).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutDislike.setVisibility(View.INVISIBLE);
                layoutLike.setVisibility(View.INVISIBLE);
                mainRootView.animate().y(0).setDuration(0).start();
                layoutLike.setAlpha(1);
                setData();

            }
        }, 400);
    }

    /**
     * Before Android 6.0 permissions are granted at install, so true is returned at once.
     * Otherwise a missing permission is requested and false is returned; the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if(getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},LOCATION_PERMISSION_REQUEST_CODE);
            return false;
        }else{
            return true;
        }
    }


    /**
     * Non-cancelable dialog, so OK is its only exit. The age range and distance start from the
     * stored profile, and OK writes the chosen values into that profile's settings before sending
     * them through changeAgePreffrences.
     */
    public void widenPreferenceDialog(Activity activity){
        final Dialog dialog = new Dialog(activity, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.widen_preference_dialog);
        dialog.setCancelable(false);
        TextView btnOk = dialog.findViewById(R.id.btnOk);
        TextView age_hint = dialog.findViewById(R.id.age_hint);

        RangeSeekBar rangeSeekBar = dialog.findViewById(R.id.rangeSeekBar);
        SeekBarCustom ranSeekBar = dialog.findViewById(R.id.ranSeekBar);
        rangeSeekBar.setNotifyWhileDragging(true);
        User_Data user_data = Constant.getProfile(getActivity());
        if (user_data !=null){
            int minAge= user_data.getSettings().getMinAge();
            int maxAge= user_data.getSettings().getMaxAge();
            distance=user_data.getSettings().getDistance();
            // A gap above 1 is shown as stored. A stored 0 and 0 shows 18 to 20, and any other
            // narrow range widens the maximum by 2; for example, 25 and 26 become 25 to 28.
            if (maxAge-minAge>1){
                rangeSeekBar.setSelectedMinValue(minAge);
                rangeSeekBar.setSelectedMaxValue(maxAge);
            }else {
                if (minAge==0&maxAge==0){
                    rangeSeekBar.setSelectedMinValue(18);
                    rangeSeekBar.setSelectedMaxValue(20);
                }else {
                    rangeSeekBar.setSelectedMinValue(minAge);
                    rangeSeekBar.setSelectedMaxValue(maxAge+2);
                }
            }

            int shownMinAge = rangeSeekBar.getSelectedMinValue();
            int shownMaxAge = rangeSeekBar.getSelectedMaxValue();
            // A maximum of 100 is labeled 50 in the hint text; the seek bar itself keeps 100.
            if (shownMaxAge == 100) {
                shownMaxAge = 50;

            }

            age_hint.setText(shownMinAge+"-"+shownMaxAge);
            // Stored distance 2500 selects position 0 and 5500 selects position 1; any other value
            // leaves the seek bar at its default.
            if (distance == 2500) {
                ranSeekBar.setProgress(0);
            } else if (distance == 5500) {
                ranSeekBar.setProgress(1);
            }


        }

        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // The listener keeps the thumbs more than 1 apart. When both reach 50 the minimum
                // drops to 45; any other narrow pair gets its maximum raised by 5, so 30 and 31
                // become 30 and 36.
                if ((int)maxValue-(int)minValue>1){
                    rangeSeekBar.setSelectedMinValue((int)minValue);
                    rangeSeekBar.setSelectedMaxValue((int)maxValue);
                }else {
                    if ((int)maxValue==50&&(int)minValue==50){
                        rangeSeekBar.setSelectedMinValue((int)minValue-5);
                        rangeSeekBar.setSelectedMaxValue((int)maxValue);
                    }else {
                        rangeSeekBar.setSelectedMinValue((int)minValue);
                        rangeSeekBar.setSelectedMaxValue((int)maxValue+5);
                    }

                }

                int minAge = rangeSeekBar.getSelectedMinValue();
                int maxAge = rangeSeekBar.getSelectedMaxValue();
                age_hint.setText(minAge+"-"+maxAge);
            }
        });

        ranSeekBar.setOnSeekBarChangeListener(new SeekBarCustom.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(SeekBarCustom chipSeekBar, int value) {
                // Only positions 0 and 1 map to distances; any other value leaves distance
                // unchanged.
                if (value == 0) {
                    distance = 2500;
                } else if (value == 1) {
                    distance = 5500;
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                int minAge = rangeSeekBar.getSelectedMinValue();
                int maxAge = rangeSeekBar.getSelectedMaxValue();
                user_data.getSettings().setDistance(distance);
                user_data.getSettings().setMaxAge(maxAge);
                user_data.getSettings().setMinAge(minAge);




                // SaveSettings wraps the same settings object that was just updated, so the
                // setters below write values it already holds.
                SaveSettings saveSettings = new SaveSettings();
                saveSettings.setSettings(user_data.getSettings());
                saveSettings.setInterestedIn(user_data.getInterestedIn());
                saveSettings.getSettings().setMaxAge(maxAge);
                saveSettings.getSettings().setMinAge(minAge);
                saveSettings.getSettings().setDistance(distance);

                changeAgePreffrences(saveSettings);

            }
        });
        dialog.show();
    }

    /**
     * A denial that still allows a rationale shows an explanation whose button calls
     * checkPermission to ask again. A denial without rationale shows a dismiss-only notice. A
     * grant starts the location fetch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) return;
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Permissions")
                        .setMessage("Mirchi needs access to your location so we can show the best selection of users. Please grant us the location permission in the next dialog. We take your privacy very seriously.")
                        .setPositiveButton("Sounds good", (dialog, which) -> checkPermission())
                        .setCancelable(false)
                        .show();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Permissions")
                        .setMessage("Mirchi cannot function without having access to your location. "
                                + "If you change your mind, please give Mirchi access to your location from "
                                + "Settings and reopen the app.")
                        .setPositiveButton("Dismiss", null)
                        .setCancelable(false)
                        .show();
            }
        } else {
            locationHelperApiCallback.getLocation(getActivity());
        }
    }

    /**
     * Handles the message screen started by processlikeClick. On RESULT_OK the prompt layer is
     * hidden and gestures are re-enabled. If the OUT_OF_LIKE_DIALOG preference is set, a true
     * ACTIVITY_RESULT shows an out-of-likes dialog chosen by subscription tier, and the card
     * stays. Otherwise TYPE picks the request to send.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int typeCase;
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                layoutCommentView.setVisibility(View.GONE);
                imageBlurContainer.setVisibility(View.GONE);
                touchWork = true;
                isOpenSDM = false;

                if (PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "OUT_OF_LIKE_DIALOG", false)) {
                    if (data.getBooleanExtra("ACTIVITY_RESULT", false)) {

                        if (SubscriptionHelper.getSubscriptionTier(context) == SubscriptionHelper.SubscriptionTier.SELECT) {
                            OutOfLikeMirchiBlackDialog outOfLikeMirchiBlackDialog = new OutOfLikeMirchiBlackDialog(getActivity());
                            outOfLikeMirchiBlackDialog.show();
                        } else {
                            OutOfLikeDialog outOfLikeDialog = new OutOfLikeDialog(getActivity(), this);
                            outOfLikeDialog.show();
                        }


                    } else {
                        return;
                    }
                } else {
                    // TYPE maps to cases 0 to 5, and an unknown string gives -1, which sends
                    // nothing and leaves the card in place.
                    switch (data.getStringExtra("TYPE")) {
                        case "COMMENT_VIDEO":
                            typeCase = 0;
                            break;
                        case "LIKE_VIDEO":
                            typeCase = 1;
                            break;
                        case "COMMENT_PHOTO":
                            typeCase = 2;
                            break;
                        case "LIKE_PHOTO":
                            typeCase = 3;
                            break;
                        case "COMMENT_PROMPT":
                            typeCase = 4;
                            break;
                        case "LIKE_PROMPT":
                            typeCase = 5;
                            break;
                        default:
                            typeCase = -1;
                            break;
                    }

                    // Video and photo cases send the current media URL through getAllPhotos;
                    // prompt cases send the prompt id through getAllAnsPrompt. Each passes the
                    // same type string that setPhotoId later checks, along with the entered text,
                    // and then slides the card up.
                    switch (typeCase) {
                        case 0:
                            mainApi.getAllPhotos(getActivity(), userModelArrayList.get(arrayPosition).get_id(), profileAvtarImages.get(userImagePosition).getVideo_url(), "COMMENT_VIDEO", data.getStringExtra("TEXT"));
                            bottomToTop();
                            break;
                        case 1:
                            mainApi.getAllPhotos(getActivity(), userModelArrayList.get(arrayPosition).get_id(), profileAvtarImages.get(userImagePosition).getVideo_url(), "LIKE_VIDEO", data.getStringExtra("TEXT"));
                            bottomToTop();
                            break;
                        case 2:
                            mainApi.getAllPhotos(getActivity(), userModelArrayList.get(arrayPosition).get_id(), profileAvtarImages.get(userImagePosition).getAvtaeUrl(), "COMMENT_PHOTO", data.getStringExtra("TEXT"));
                            bottomToTop();
                            break;
                        case 3:
                            mainApi.getAllPhotos(getActivity(), userModelArrayList.get(arrayPosition).get_id(), profileAvtarImages.get(userImagePosition).getAvtaeUrl(), "LIKE_PHOTO", data.getStringExtra("TEXT"));
                            bottomToTop();
                            break;
                        case 4:

                            mainApi.getAllAnsPrompt(getActivity(), userModelArrayList.get(arrayPosition).get_id(), profileAvtarImages.get(userImagePosition).getPrompt_id(), "COMMENT_PROMPT", data.getStringExtra("TEXT"));
                            bottomToTop();
                            break;
                        case 5:
                            mainApi.getAllAnsPrompt(getActivity(), userModelArrayList.get(arrayPosition).get_id(), profileAvtarImages.get(userImagePosition).getPrompt_id(), "LIKE_PROMPT", data.getStringExtra("TEXT"));
                            bottomToTop();
                            break;
                    }

                }
            }
        }


    }

    /**
     * A non-empty batch resets arrayPosition to -1, copies the list, hides the empty view, builds
     * the gesture detector and shows the first user. An empty or null batch hides the splash and
     * shows the empty view. Either way the own user id is posted as last activity and the progress
     * indicator is dismissed.
     */
    @Override
    public void setUserData(ArrayList<RandomUser> userList) {
        Log.e(TAG, "setUserData:size "+(userList != null ? userList.size() : 0));
        if (userList != null && userList.size()>0) {
            arrayPosition = -1;
            userModelArrayList = new ArrayList<>(userList);
            hideNoRecordView();
            gesterDetector();
            setData();
        } else {
            Constant.hideSplashAnimation(getActivity());
            showNoRecordView();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_id", userData.get_id());

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            mainApi.updateLastActivity(getActivity(), requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Constant.dismissProgress();
    }

    /**
     * Likes on videos and photos both go to likePhoto, and prompt likes go to likePrompt. Comments
     * send JSON with the stored USER_ID as author and the text as body, to commentPhoto for videos
     * and photos or to commentPrompt for prompts. Unknown types are ignored.
     */
    @Override
    public void setPhotoId(String tag, String type, String text) {

        if (type.equals("LIKE_VIDEO")) {

            mainApi.likePhoto(getActivity(), tag);
        } else if (type.equals("LIKE_PHOTO")) {
            mainApi.likePhoto(getActivity(), tag);
        } else if (type.equals("LIKE_PROMPT")) {
            mainApi.likePrompt(getActivity(), tag);
        } else if (type.equals("COMMENT_VIDEO")) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("author", PreferenceConnector.readString(getActivity(), "USER_ID", ""));
                jsonObject.put("body", text);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                mainApi.commentPhoto(getActivity(), tag, requestBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("COMMENT_PHOTO")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("author", PreferenceConnector.readString(getActivity(), "USER_ID", ""));
                jsonObject.put("body", text);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                mainApi.commentPhoto(getActivity(), tag, requestBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (type.equals("COMMENT_PROMPT")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("author", PreferenceConnector.readString(getActivity(), "USER_ID", ""));
                jsonObject.put("body", text);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                mainApi.commentPrompt(getActivity(), tag, requestBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setLocation(Location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();

        // Longitude comes first in the body; for example, longitude 10.5 and latitude 20.25 give
        // {"pos":[10.5,20.25]}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "{\"pos\":[" + longitude + "," + latitude + "]}");
        mainApi.updateLocationToDB(getActivity(), requestBody);

    }

    /**
     * Shows progress and asks the server to review again; reviewAgainSucsess then reloads the
     * batch, which setData will start from index 0 because arrayPosition is reset here.
     */
    @Override
    public void reviewAgain() {
        arrayPosition = -1;
        WhiteView.setVisibility(View.GONE);
        Constant.showProgress(getActivity());
        mainApi.reviewAgain(getActivity());
    }

    @Override
    public void reviewAgainSucsess() {
        getRandomUser();
    }

    /**
     * Runs after a settings save: the profile is reread so getRandomUser uses the new age range
     * and distance.
     */
    @Override
    public void saveSettings() {
        userData = Constant.getProfile(getActivity());
        getRandomUser();
    }

    /**
     * Serializes the settings with Gson, parses the result into a JSONObject and sends its text as
     * the request body; the progress indicator stays until setUserData dismisses it.
     */
    @Override
    public void changeAgePreffrences(SaveSettings saveSettings) {
        try {
            Gson gson = new Gson();
            String saveSettingsString = gson.toJson(saveSettings);
            JSONObject jsonObject = new JSONObject(saveSettingsString);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            Constant.showProgress(getActivity());
            mainApi.saveSettings(getActivity(), requestBody);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A positive count shows the badge, and a count over 100 reads "99+" (for example 150 gives
     * "99+" and 42 gives "42"). A zero count leaves the badge as it was.
     */
    @Override
    public void whoLikeCount(int count) {
        if (count > 0) {
            layoutLikeCommentNotification.setVisibility(View.VISIBLE);
            if (count > 100) {
                txtCount.setText("99+");
            } else {
                txtCount.setText("" + count);
            }
        }
    }

    /**
     * Closes the details dialog, then reports the user at arrayPosition with the stored USER_ID as
     * author and the text as body, and slides the card down to the next user. Any exception,
     * including an index error, is caught and printed.
     */
    @Override
    public void blockUser(String text) {
        Log.e(TAG, "blockUser: "  );
        if (aboutView != null && aboutView.isShowing()) {
            aboutView.dismiss();
        }
        try {
            if (userModelArrayList != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("author", PreferenceConnector.readString(MyApplication.getInstance().getApplicationContext(), "USER_ID", ""));
                jsonObject.put("complainUser", userModelArrayList.get(arrayPosition).get_id());
                jsonObject.put("body", text);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                mainApi.reportAndBlockUser(getActivity(), requestBody);
                topToBottom();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebroadcasts the pending message count under Constant.PENDING_MSG_COUNT with the value in
     * the Constant.COUNT extra.
     */
    @Override
    public void pendingMsgCount(int count) {
        Intent i = new Intent(Constant.PENDING_MSG_COUNT);
        i.putExtra(Constant.COUNT, count);
        getActivity().sendBroadcast(i);
    }


    @Override
    public void OutOfLikeMirchiClick() {
        MirchiSelectDialog mirchiSelectDialog = new MirchiSelectDialog(getActivity(), false, 0);
        mirchiSelectDialog.show();
    }

    /**
     * Applies the same reset as the RESULT_OK path so the card can be liked or swiped again.
     */
    @Override
    public void dismissOutOfLikeDialog() {
        layoutCommentView.setVisibility(View.GONE);
        imageBlurContainer.setVisibility(View.GONE);
        touchWork = true;
        isOpenSDM = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
    /**
     * Keeps the overlay and the drag gate in step with the IS_ACTIVE preference, which defaults to
     * true.
     */
    public void showInactiveView() {
        if (PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "IS_ACTIVE", true)) {
            layoutInActiveProfile.setVisibility(View.GONE);
            touchWork = true;
        } else {
            touchWork = false;
            layoutInActiveProfile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On every resume the badge is redrawn from the stored WHO_LIKE_ME_COUNT; unlike whoLikeCount,
     * a zero here hides it.
     */
    @Override
    public void onResume() {
        super.onResume();
        int commentLikeCount = PreferenceConnector.readInteger(MyApplication.getInstance().getApplicationContext(), "WHO_LIKE_ME_COUNT", 0);
        if (commentLikeCount > 0) {
            layoutLikeCommentNotification.setVisibility(View.VISIBLE);
            if (commentLikeCount > 100) {
                txtCount.setText("99+");
            } else {
                txtCount.setText("" + commentLikeCount);
            }
        } else {
            layoutLikeCommentNotification.setVisibility(View.GONE);
        }
    }

    /**
     * Once the location update succeeds, the profile is reread so getRandomUser sends the new
     * position.
     */
    @Override
    public void updateLocationSucsess() {
        Log.e(TAG, "updateLocationSucsess: ");
        userData = Constant.getProfile(getActivity());
        getRandomUser();
    }

    private void hideMenu(){

    }
}
