/*
 * Shows one user's profile as a full-screen, tap-through gallery of photos, looping videos and
 * prompt cards, with a segmented progress animation, a slide-in about panel of tag chips, and
 * like, dislike, message, report and unmatch actions. onCreate reads launch extras to pick a mode,
 * fills userData and profileImages, then calls setData, which splits the progress animation into
 * one frame range per item and shows the item at userImagePosition; taps move that index and call
 * nextImage. Like and message actions open SendDirectMessageActivity with request code 1010, and
 * onActivityResult then broadcasts the caller's list change and starts the matching ViewProfileApi
 * request, whose results return through the listener methods here. In radar mode a socket is
 * opened up front; openChatForMatched, the restifizer listener and sendMessage run in that order
 * to create a chat, send the pending text and finish.
 */
package com.galbeto.mirchi.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.dialog.BlockReportDialog;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.dialog.OutOfLikeDialog;
import com.galbeto.mirchi.dialog.OutOfLikeMirchiBlackDialog;
import com.galbeto.mirchi.model.AnimationGap;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.UserAvtarProfileMain;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.model.apimodel.socket_model.body;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.ViewProfileApi;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.utils.MyBounceInterpolator;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.flexbox.FlexboxLayout;
import com.warnyul.android.widget.FastVideoView;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

import java.io.File;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for three collaborators: ViewProfileApi reports results through
 * dislikeUserSucsess, allAnsPrompts and setPhotoId, BlockReportDialog calls blockUser, and
 * OutOfLikeDialog calls OutOfLikeMirchiClick and dismissOutOfLikeDialog.
 */
public class ViewProfileActivity extends BaseActivity implements ViewProfileApi.ViewProfileApiCallbackListener,
        BlockReportDialog.BlockReportCallbackListener, OutOfLikeDialog.OutOfLikeCallbackListener {
    private static final String TAG = "ViewProfileActivity";
    @BindView(R.id.video_view)
    FastVideoView videoView;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.imgThumb)
    ImageView imgThumb;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.btnUserInfo)
    ImageView btnUserInfo;
    @BindView(R.id.layoutCommentView)
    RelativeLayout layoutCommentView;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtUserAge)
    TextView txtUserAge;
    @BindView(R.id.btnSecondLookLike)
    ImageView btnSecondLookLike;
    @BindView(R.id.btnLikeUSer)
    ImageView btnLikeUSer;
    @BindView(R.id.btnUnmatch)
    ImageView btnUnmatch;
    @BindView(R.id.btnSecondLookDislike)
    ImageView btnSecondLookDislike;
    @BindView(R.id.btnDislikeUser)
    ImageView btnDislikeUser;
    @BindView(R.id.btnInstagram)
    ImageView btnInstagram;
    /**
     * Blur layer behind a prompt card; hideboutView fades its alpha to 0, so the prompt branch of
     * nextImage sets it back to 1 before showing a card.
     */
    @BindView(R.id.image_blur_container)
    RealtimeBlurView imageBlurContainer;
    /**
     * Progress indicator across the top of the gallery; setData gives it 65 frames and both
     * setData and nextImage limit it to the frame range of the current item.
     */
    @BindView(R.id.mirchi_animation_view)
    LottieAnimationView mirchiAnimationView;
    @BindView(R.id.txtSchool)
    TextView txtSchool;
    @BindView(R.id.txtAboutName)
    TextView txtAboutName;
    @BindView(R.id.txtAbout)
    TextView txtAbout;
    @BindView(R.id.aboutFields)
    FlexboxLayout aboutFields;
    @BindView(R.id.txtComment1)
    TextView txtComment1;
    @BindView(R.id.txtComment12)
    TextView txtComment12;
    @BindView(R.id.txtComment2)
    TextView txtComment2;
    @BindView(R.id.txtComment22)
    TextView txtComment22;
    @BindView(R.id.btnTiktok)
    ImageView btnTiktok;
    /**
     * Made visible only in who-likes-me mode, where it stands in for the hidden like and dislike
     * buttons.
     */
    @BindView(R.id.secondLookLikeButton)
    LinearLayout secondLookLikeButton;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.btnReport)
    TextView btnReport;
    @BindView(R.id.aboutView)
    RelativeLayout aboutView;
    @BindView(R.id.btnMessage)
    TextView btnMessage;
    @BindView(R.id.layouAbout)
    RelativeLayout layouAbout;
    @BindView(R.id.mainView)
    RelativeLayout mainView;
    /**
     * Points to the most recently created instance; onCreate assigns it and nothing here clears
     * it.
     */
    public static ViewProfileActivity viewProfileActivity;
    private ViewProfileApi viewProfileApi;
    private User_Data userData;
    /**
     * Ordered gallery items, each a photo, a video or a prompt; userImagePosition and the
     * animation gaps stored on userData are indexed in step with this list, so replacing it
     * requires rebuilding both, as allAnsPrompts does through setData.
     */
    private ArrayList<UserAvtarProfileMain> profileImages = new ArrayList<>();
    private int screenWidth;
    private GestureDetector mDetector;
    /**
     * Index of the item on screen; onSingleTapUp wraps it at both ends so it stays between 0 and
     * size minus 1.
     */
    private int userImagePosition = 0;
    /**
     * This user's position in the caller's list, returned in removal broadcasts and passed to
     * SendDirectMessageActivity so that list can drop the entry.
     */
    private int arrayPosition = 0;
    private int revealX;
    private int revealY;
    private boolean isSecondLook;
    private boolean isExploreUser;
    private boolean isRadarUser;
    private boolean isWhoLikeME;
    private float gapProgress = 0;
    /**
     * Starts as the chat_id extra; in radar mode the restifizer listener replaces it with the _id
     * of the chat the server creates, and sendMessage posts into whatever it holds at that moment.
     */
    private String chat_id;
    private Socket mSocket;
    /**
     * Text returned by SendDirectMessageActivity in radar mode, held until the chat exists and
     * then sent by the socket listener.
     */
    private String textMsg = "";
    /**
     * Set by openChatForMatched just before it emits; the restifizer listener acts on a result
     * body only while this is true and clears it at once, so the held text is sent a single time.
     */
    private boolean firstTime = false;
    /**
     * Which caller list the profile came from; dislikeUser and likeUser map values 1 to 4 to a
     * REMOVE_USER_TAB broadcast action.
     */
    private int tab = 0;
    private boolean isChatUSer;
    /**
     * Registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver newMsgNotificationView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the title, message and type carried by the broadcast to showNotification,
            // using fragmentContainer as the place to show it.
            showNotification(fragmentContainer, "id",
                    intent.getStringExtra(Constant.NOTIFICATION_TITLE),
                    intent.getStringExtra(Constant.NOTIFICATION_MESSAGE),
                    intent.getStringExtra(Constant.NOTIFICATION_TYPE));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife resolves views in the layout that is already set, so setContentView has to
        // come first.
        setContentView(R.layout.viewprofileactivity);
        ButterKnife.bind(this);

        // Missing extras fall back to tab 0, position 0 and every mode flag false.
        tab = getIntent().getIntExtra(Constant.TAB, 0);
        arrayPosition = getIntent().getIntExtra(Constant.ArrayPostion, 0);
        isExploreUser = getIntent().getBooleanExtra(Constant.IS_EXPLORE_USER, false);
        isRadarUser = getIntent().getBooleanExtra(Constant.IS_RADAR_USER, false);
        isWhoLikeME = getIntent().getBooleanExtra(Constant.IS_WHOLIKEME, false);
        isSecondLook = getIntent().getBooleanExtra(Constant.IS_SECOND_LOOK, false);
        isChatUSer = getIntent().getBooleanExtra(Constant.IS_CHAT_USER, false);
        mainView.setVisibility(View.VISIBLE);

        // The API object gets this activity as its listener, so its results come back to the
        // callback methods further down.
        viewProfileApi = new ViewProfileApi(this);
        viewProfileActivity = this;
        // Screen width in pixels, used by onSingleTapUp to split taps into left and right halves.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;


        chat_id = getIntent().getStringExtra(Constant.chat_id);
        // Current-user mode hides like, dislike and report, loads the stored own profile, and asks
        // the API for the prompt answers; the reply replaces the list through allAnsPrompts. This
        // check is separate from the mode chain below, so a mode flag set at the same time still
        // runs its branch afterwards and overwrites userData.
        if (getIntent().getBooleanExtra(Constant.CurrentUser, false)) {

            btnDislikeUser.setVisibility(View.GONE);
            btnLikeUSer.setVisibility(View.GONE);
            btnReport.setVisibility(View.GONE);

            userData = Constant.getProfile(this);

            // Wrapping the result in a new ArrayList gives this activity its own list, which
            // allAnsPrompts may later swap out.
            profileImages = new ArrayList<>(Constant.getProfileImagesAll(userData));

            viewProfileApi.getAllAnsPrompt(this,
                    userData.get_id(), profileImages);

        }

        // Explore mode receives a RandomUser and converts it with getData, while the gallery items
        // are still built from the RandomUser itself.
        if (isExploreUser) {
            RandomUser randomUser = (RandomUser) getIntent().getSerializableExtra(Constant.ArrayData);
            userData = getData(randomUser);

            profileImages = new ArrayList<>(Constant.getProfileImagesAll(randomUser));
            // Like and dislike are hidden when the stored USER_GENDER equals the viewed user's
            // gender; if no gender is stored, the default 0 is what gets compared.
            if (PreferenceConnector.readInteger(getApplicationContext(), "USER_GENDER", 0) == randomUser.getGender()) {
                btnDislikeUser.setVisibility(View.GONE);
                btnLikeUSer.setVisibility(View.GONE);
            }

        } else if (isChatUSer) {
            // Chat-user mode hides like and dislike; the unmatch button is turned on further down.
            btnDislikeUser.setVisibility(View.GONE);
            btnLikeUSer.setVisibility(View.GONE);
            userData = (User_Data) getIntent().getSerializableExtra(Constant.ArrayData);

            profileImages = new ArrayList<>(Constant.getProfileImagesAll(userData));

        } else if (isRadarUser) {

            // The radar extra can be either model type; for any other object userData is left as
            // it was, which is null unless current-user mode filled it.
            Serializable object = getIntent().getSerializableExtra(Constant.ArrayData);

            if (object instanceof User_Data) {
                userData = (User_Data) object;
            } else if (object instanceof RandomUser) {
                RandomUser randomUser = (RandomUser) object;
                userData = getData(randomUser);
            }
            // Radar mode swaps like and dislike for a message button and opens the socket now, so
            // openChatForMatched can emit right away once the message screen returns.
            btnMessage.setVisibility(View.VISIBLE);
            btnDislikeUser.setVisibility(View.GONE);
            btnLikeUSer.setVisibility(View.GONE);

            profileImages = new ArrayList<>(Constant.getProfileImagesAll(userData));

            connectToSocket();
        } else if (isWhoLikeME) {

            userData = (User_Data) getIntent().getSerializableExtra(Constant.ArrayData);

            profileImages = new ArrayList<>(Constant.getProfileImagesAll(userData));

            // INVISIBLE keeps the dislike button's space in the layout, whereas GONE on the like
            // button frees its space.
            btnDislikeUser.setVisibility(View.INVISIBLE);
            btnLikeUSer.setVisibility(View.GONE);
            secondLookLikeButton.setVisibility(View.VISIBLE);
        } else if (isSecondLook) {
            userData = (User_Data) getIntent().getSerializableExtra(Constant.ArrayData);

            profileImages = new ArrayList<>(Constant.getProfileImagesAll(userData));

        }
        // Unmatch is offered only to chat users, and confirming it passes RESULT_OK back to the
        // caller.
        if (isChatUSer) {
            btnUnmatch.setVisibility(View.VISIBLE);
        }
        // setData reads userData and profileImages, so it has to run after the mode branches above
        // have set them.
        setData();

        // A tap on the left half of the screen goes back one item and a tap on the right half goes
        // forward; a qualifying downward fling closes the screen and an upward one only logs.
        mDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With a screen 1080 px wide, a tap at x = 539 goes back and a tap at x = 540 goes
                // forward, because 540 > 540 is false.
                if (screenWidth / 2 > (int) e.getX()) {
                    userImagePosition--;
                    // Wraps backwards: with four items, stepping back from index 0 gives -1, which
                    // becomes 3.
                    if (userImagePosition == -1) {
                        userImagePosition = profileImages.size() - 1;
                    }
                    nextImage(true);
                } else {
                    userImagePosition++;
                    // Wraps forwards: with four items, stepping on from index 3 gives 4, which is
                    // greater than 3 and becomes 0.
                    if (userImagePosition > profileImages.size() - 1) {
                        userImagePosition = 0;
                    }
                    nextImage(false);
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
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Any exception thrown while the fling is being checked is logged, and the fling
                // is ignored.
                try {
                    // A fling counts only with under 250 px of horizontal drift, at least 100 px
                    // of vertical travel, and a vertical speed above 200.
                    if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
                        return false;

                    // upward swipe
                    if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        Log.e(TAG, "onFling: top");

                    }
                    // downward swipe closes the profile
                    else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        Log.e(TAG, "onFling: Down");
                        // Goes through onBackPressed rather than finish so that a playing video is
                        // also stopped.
                        onBackPressed();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onFling: " + e.getMessage());
                }
                return false;
            }

        });

        // Returning true takes the initial down event, which makes the view keep sending the rest
        // of the gesture, so the detector sees complete taps and flings; the image view and the
        // video view feed the same detector.
        imgThumb.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return true;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return true;
            }
        });

        // Any touch on the about overlay closes it; returning true stops the touch from reaching
        // the gallery underneath.
        aboutView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideboutView();
                return true;
            }
        });
        // Shows the overlay, gives a 40 ms vibration, and slides the about card in with
        // slideToDown.
        btnUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                aboutView.setVisibility(View.VISIBLE);
                Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(40);
                slideToDown();
            }
        });
    }

    /**
     * Runs a circular reveal of mainView from its centre over 500 ms, triggered by the next layout
     * pass.
     */
    protected void revealActivity() { //  The actual reveal method
        mainView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself before it animates, so later layout passes do not
                // start the reveal again.
                v.removeOnLayoutChangeListener(this);
                // The largest side is always at least the distance from the centre to a corner, so
                // the circle ends up covering the whole view; for 1080 by 2340 the corner is about
                // 1289 px from the centre and the radius is 2340.
                int finalRadius = Math.max(mainView.getWidth(), mainView.getHeight());
                int x = mainView.getWidth() / 2;
                int y = mainView.getHeight() / 2;
                Animator anim = ViewAnimationUtils.createCircularReveal(mainView, x, y, 0, finalRadius);
                anim.setDuration(500);
                anim.start();

            }
        });
    }

    /**
     * Opens the radar socket with WebSocket as the only transport and reconnection turned on,
     * sending the auth header as an authorization query parameter. Connect and disconnect are only
     * logged, and replies to requests arrive on the restifizer event; a URISyntaxException from
     * the base URL closes the progress dialog and is rethrown unchecked.
     */
    private void connectToSocket() {
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{WebSocket.NAME};
            options.reconnection = true;
            options.query = "authorization=" + Constant.getHeader(getApplicationContext());
            mSocket = IO.socket(Constant.BASE_URL, options);
            mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: EVENT_CONNECT");
                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: EVENT_DISCONNECT");
                }
            });

            mSocket.on("restifizer", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        Log.e(TAG, "restifizer Res: " + Arrays.deepToString(args));

                        // Arrays.deepToString wraps the arguments in brackets and joins their
                        // toString output, and a JSONObject prints as JSON, so one reply object
                        // becomes text such as [{"path":...}] that parses back into an array whose
                        // first element is that object.
                        JSONArray jsonArray = new JSONArray(Arrays.deepToString(args));
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                String strRouterUrl = jsonObject.optString("path");
                                String strMehods = jsonObject.optString("method");

                                Log.e(TAG, "API ------> " + strRouterUrl + "  --------> " + strMehods);

                                if (isRadarUser) {

                                    // The first reply with a result body after openChatForMatched
                                    // is treated as the new chat: its _id becomes chat_id,
                                    // REFRESH_USER is broadcast, and the held text is sent. A
                                    // missing _id makes getString throw, and the catch below
                                    // closes the progress dialog.
                                    if (firstTime) {
                                        JSONObject resultObject = jsonObject.optJSONObject("result");
                                        if (resultObject != null) {
                                            JSONObject jsonObjectbody = resultObject.optJSONObject("body");
                                            if (jsonObjectbody != null) {
                                                firstTime = false;
                                                chat_id = jsonObjectbody.getString("_id");
                                                Intent intent = new Intent(Constant.REFRESH_USER);
                                                sendBroadcast(intent);
                                                sendMessage(textMsg);
                                            }
                                        }


                                    }
                                }
                                // The path is compared with the route template, not a filled-in
                                // URL; a successful message post closes the profile.
                                if (strRouterUrl.equals("/api/chats/:chat/messages") && strMehods.equals("post")) {
                                    Log.e(TAG, "Send  Messages success: ");
                                    finish();

                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.dismissProgress();
                    }
                }
            });
            // Starts the connection; the listeners were added first so no event fired after
            // connecting is lost.
            mSocket.connect();

        } catch (URISyntaxException e) {
            Constant.dismissProgress();
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks the server to create or open the radar chat with this user, with a request shaped like
     * {"route":"put:/api/chats/radar/:interlocutor","params":{"user":"me","interlocutor":id}}. The
     * ack only logs; the result is handled by the restifizer listener, which reacts because
     * firstTime is set before the emit.
     */
    public void openChatForMatched() {
        try {
            firstTime = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user", "me");
            jsonObject.put("interlocutor", userData.get_id());
            JSONObject request = new JSONObject();
            request.put("route", "put:/api/chats/radar/:interlocutor");
            request.put("params", jsonObject);
            mSocket.emit("restifizer", request, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: ");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            Constant.dismissProgress();
        }
    }

    /**
     * Posts a message to the chat in chat_id over the socket, and first broadcasts UPDATE_LAST_MSG
     * with the text and chat id so other screens can show it as the latest message without waiting
     * for the server. Of the local body model, only its text is put into that broadcast; success
     * finishes the activity through the restifizer listener.
     */
    public void sendMessage(String message) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chat", chat_id);
            jsonObject.put("body", message);
            jsonObject.put("pending", false);

            JSONObject request = new JSONObject();
            request.put("route", "post:/api/chats/:chat/messages");
            request.put("params", jsonObject);


            body model = new body();
            model.set_id("");
            model.setAuthor(PreferenceConnector.readString(getApplicationContext(), "USER_ID", ""));
            model.setBody(message);

            Date date = Calendar.getInstance().getTime();
            // The pattern gives ISO 8601 time with milliseconds and an offset; with the zone set
            // to UTC the XXX part prints Z.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String todayAsString = dateFormat.format(date);
            model.setCreatedAt(todayAsString);
            model.setUpdatedAt(todayAsString);
            model.setUnread(new String[]{});

            Intent intent = new Intent(Constant.UPDATE_LAST_MSG);
            intent.putExtra(Constant.message, model.getBody());

            intent.putExtra(Constant.chat_id, chat_id);
            sendBroadcast(intent);
            mSocket.emit("restifizer", request, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: ");

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the about overlay only when it is visible, attaches the slide_out_up animation, and
     * fades the blur layer to alpha 0 over 300 ms; the attached listener only calls through to its
     * parent.
     */
    public void hideboutView() {
        if (aboutView.getVisibility() == View.VISIBLE) {
            aboutView.setVisibility(View.GONE);
            aboutView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_up));
            try {
                imageBlurContainer.animate().alpha(0f)
                        .setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the about card visible and plays the bottom_up animation on it with a
     * MyBounceInterpolator built from 0.1 and 8.
     */
    public void slideToDown() {
        final Animation bottomUp;
        bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 8);
        bottomUp.setInterpolator(interpolator);
        layouAbout.startAnimation(bottomUp);
        layouAbout.setVisibility(View.VISIBLE);
    }


    /**
     * Copies a RandomUser into a new User_Data one field at a time; fields not listed keep
     * User_Data's defaults, promptAnswers goes into setPromptAnswersgen and friend into
     * setFriendzone.
     */
    private User_Data getData(RandomUser randomUser) {
        User_Data user_data = new User_Data();
        user_data.set_id(randomUser.get_id());
        user_data.setAvatarUrls(randomUser.getAvatarUrls());
        user_data.setRating(randomUser.getRating());
        user_data.setFirstName(randomUser.getFirstName());
        user_data.setAge(randomUser.getAge());
        user_data.setCreatedAt(randomUser.getCreatedAt());
        user_data.setUpdatedAt(randomUser.getUpdatedAt());
        user_data.setGender(randomUser.getGender());
        user_data.setInterestedIn(randomUser.getInterestedIn());
        user_data.setAbout(randomUser.getAbout());
        user_data.setCareer(randomUser.getCareer());
        user_data.setCommunity(randomUser.getCommunity());
        user_data.setCountryBorn(randomUser.getCountryBorn());
        user_data.setDrink(randomUser.getDrink());
        user_data.setEducation(randomUser.getEducation());
        user_data.setHeight(randomUser.getHeight());
        user_data.setInterest(randomUser.getInterest());
        user_data.setLanguages(randomUser.getLanguages());
        user_data.setPersonality(randomUser.getPersonality());
        user_data.setReligion(randomUser.getReligion());
        user_data.setSchoolName(randomUser.getSchoolName());
        user_data.setSmoke(randomUser.getSmoke());
        user_data.setTiktok(randomUser.getTiktok());
        user_data.setInstagram(randomUser.getInstagram());
        user_data.setPromptAnswersgen(randomUser.getPromptAnswers());
        user_data.setFriendzone(randomUser.getFriend());

        return user_data;
    }

    /**
     * Plays the progress segment for the new index, gives a 20 ms vibration, and then shows the
     * item as a video, a prompt card or a photo; callers have to set userImagePosition before
     * calling.
     */
    public void nextImage(boolean is_minus) {
        mirchiAnimationView.setSpeed(5f);

        // With a single item the speed is left at 5 and no segment is played, so the indicator
        // stays as it is.
        if(profileImages != null && profileImages.size() > 1) {

            mirchiAnimationView.setSpeed(3f);
            // The frame bounds are cut to whole numbers: with four items the gap at index 1 is
            // 16.25 to 32.5, which plays frames 16 to 32.
            mirchiAnimationView.setMinAndMaxFrame((int) (userData.getAnimationGap().get(userImagePosition).getStart()),
                    (int) userData.getAnimationGap().get(userImagePosition).getEnd());
            mirchiAnimationView.playAnimation();

        }
        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(20);
        // Video item: hides the image, prompt card and blur, stops any earlier playback, and plays
        // from a copy in the app's external files directory when one exists, otherwise from the
        // URL.
        if (profileImages.get(userImagePosition).isVideo()) {

            imgThumb.setVisibility(View.GONE);
            layoutCommentView.setVisibility(View.GONE);
            imageBlurContainer.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            if (videoView != null) {
                videoView.stopPlayback();
            }
            // prefer a locally cached copy of the video when present
            File f = new File(getExternalFilesDir(null).getPath() + File.separator + new File(profileImages.get(userImagePosition).getVideo_url()).getName());
            // The local name is the last path segment of the URL, so a URL ending in /clip.mp4
            // looks for clip.mp4 directly inside the external files directory.
            if (f.exists()) {
                videoView.setVideoPath(f.getPath());
            } else {
                videoView.setVideoPath(profileImages.get(userImagePosition).getVideo_url());
            }


            // Videos at least 640 px tall and 580 px wide are shown upright with ratio 1.5;
            // anything smaller is turned 90 degrees with ratio 1.0. On a 1080 by 2340 screen the
            // screen ratio is about 2.17, so both cases fill the height: 1.5 gives a width of 2340
            // / 1.5 = 1560 and 1.0 gives 2340, wider than the screen. Only a screen ratio at or
            // below the video ratio, such as landscape, fixes the width instead.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    float videoRatio = 1.5f;
                    Log.e(TAG, "onPrepared:getVideoHeight" + mp.getVideoHeight());
                    Log.e(TAG, "onPrepared:getVideoWidth" + mp.getVideoWidth());

                    if (mp.getVideoHeight() >= 640 && mp.getVideoWidth() >= 580) {
                        videoView.setRotation(0);
                        videoRatio = 1.5f;

                    } else {
                        videoView.setRotation(90);
                        videoRatio = 1.0f;
                    }


                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    float screenRatio = screenHeight / (float) screenWidth;
                    ViewGroup.LayoutParams videoviewparams = videoView.getLayoutParams();



                    if (videoRatio < screenRatio) {
                        videoviewparams.height = screenHeight;
                        videoviewparams.width = (int) (screenHeight / videoRatio);
                    } else {
                        videoviewparams.width = screenWidth;
                        videoviewparams.height = (int) (screenWidth * videoRatio);
                    }

                    videoView.setLayoutParams(videoviewparams);


                    mp.start();
                }
            });
            // Starting the player again when it completes makes profile videos loop.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
            videoView.start();


        } else if (profileImages.get(userImagePosition).isPromptFound()) {
            layoutCommentView.setVisibility(View.VISIBLE);
            imageBlurContainer.setVisibility(View.VISIBLE);
            imageBlurContainer.setAlpha(1f);
            txtComment1.setText(profileImages.get(userImagePosition).getPrompt_text());
            txtComment2.setText(profileImages.get(userImagePosition).getAnswer());
            txtComment12.setText(profileImages.get(userImagePosition).getPrompt_text());
            txtComment22.setText(profileImages.get(userImagePosition).getAnswer());

        } else {
            // Photo item: stops a visible video, shows the image view, and loads the URL with full
            // disk caching and a black placeholder; the loader animation plays until either
            // listener callback hides it, and returning false lets Glide show the image or error
            // itself.
            if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                videoView.stopPlayback();
            }
            layoutCommentView.setVisibility(View.GONE);
            imageBlurContainer.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            imgThumb.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);

            options.placeholder(R.drawable.place_holder_black);
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();

                Glide.with(this)
                        .applyDefaultRequestOptions(options)
                        .load(profileImages.get(userImagePosition).getAvtaeUrl())
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.e(TAG, "onLoadFailed: " + e.getMessage());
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
                        .into(imgThumb);


                // Warms the disk cache for the next two items without wrapping: with five items at
                // index 3 only index 4 is preloaded, and at index 4 nothing is. Items without a
                // photo URL are skipped.
                int preloadNext = userImagePosition + 1;
                if (profileImages.size() > preloadNext) {
                    if (profileImages.get(preloadNext).getAvtaeUrl() != null) {
                        Glide.with(this)
                                .load(profileImages.get(preloadNext).getAvtaeUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload();
                    }
                }

                int preloadNext2 = userImagePosition + 2;
                if (profileImages.size() > preloadNext2) {
                    if (profileImages.get(preloadNext2).getAvtaeUrl() != null) {

                        Glide.with(this)
                                .load(profileImages.get(preloadNext2).getAvtaeUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload();
                    }
                }

        }

    }

    /**
     * Builds the view for the whole profile: the name and age, one animation gap per item, the
     * first segment, the current item, the two preloads, the about texts, the social buttons and
     * the tag chips. It runs from onCreate and again from allAnsPrompts, and does nothing while
     * userData is null.
     */
    private void setData() {
        if (userData != null) {
            txtUserName.setText("" + userData.getFirstName());
            txtUserAge.setText("" + userData.getAge());

            // split the 65 animation frames evenly between the profile items
            float prePercent = 65 / (float) profileImages.size();
            // With four items each share is 16.25 frames, giving the gaps 0 to 16.25, 16.25 to
            // 32.5, 32.5 to 48.75 and 48.75 to 65.
            ArrayList<AnimationGap> animationGapArrayList = new ArrayList<>();
            float start = 0;
            for (int i = 0; i < profileImages.size(); i++) {
                float end = prePercent * (i + 1);
                animationGapArrayList.add(new AnimationGap(start, end));
                start = end;
            }
            // The gaps are stored on userData, which is where nextImage reads them.
            userData.setAnimationGap(animationGapArrayList);

            mirchiAnimationView.clearAnimation();
            mirchiAnimationView.setMaxFrame(65);
            mirchiAnimationView.setSpeed(3f);
            mirchiAnimationView.setMinAndMaxFrame((int) (userData.getAnimationGap().get(0).getStart()),
                    (int) userData.getAnimationGap().get(0).getEnd());
            mirchiAnimationView.playAnimation();
            // Shows the item at userImagePosition, which is 0 on first entry and is set back to 0
            // by allAnsPrompts.
            if (profileImages.get(userImagePosition).isVideo()) {

                imgThumb.setVisibility(View.GONE);
                layoutCommentView.setVisibility(View.GONE);
                imageBlurContainer.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                File f = new File(getExternalFilesDir(null).getPath() + File.separator + new File(profileImages.get(userImagePosition).getVideo_url()).getName());
                if (f.exists()) {
                    videoView.setVideoPath(f.getPath());
                } else {
                    videoView.setVideoPath(profileImages.get(userImagePosition).getVideo_url());
                }

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        float videoRatio = 1.5f;
                        Log.e(TAG, "onPrepared:getVideoHeight " + mp.getVideoHeight());
                        Log.e(TAG, "onPrepared:getVideoWidth " + mp.getVideoWidth());


                        if (mp.getVideoHeight() >= 640 && mp.getVideoWidth() >= 580) {
                            videoView.setRotation(0);
                            videoRatio = 1.5f;

                        } else {
                            videoView.setRotation(90);
                            videoRatio = 1.0f;
                        }


                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        int screenHeight = getResources().getDisplayMetrics().heightPixels;
                        float screenRatio = screenHeight / (float) screenWidth;
                        ViewGroup.LayoutParams videoviewparams = videoView.getLayoutParams();
                        if (videoRatio < screenRatio) {
                            videoviewparams.height = screenHeight;
                            videoviewparams.width = (int) (screenHeight / videoRatio);
                        } else {
                            videoviewparams.width = screenWidth;
                            videoviewparams.height = (int) (screenWidth * videoRatio);
                        }

                        videoView.setLayoutParams(videoviewparams);

                        mp.start();
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.start();
                    }
                });

                videoView.start();

            } else if (profileImages.get(userImagePosition).isPromptFound()) {
                layoutCommentView.setVisibility(View.VISIBLE);
                imageBlurContainer.setVisibility(View.VISIBLE);

                txtComment1.setText(profileImages.get(userImagePosition).getPrompt_text());
                txtComment2.setText(profileImages.get(userImagePosition).getAnswer());

            } else {
                if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                    videoView.stopPlayback();
                }
                layoutCommentView.setVisibility(View.GONE);
                imageBlurContainer.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                imgThumb.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.placeholder(R.drawable.place_holder_black);
                animationView.setVisibility(View.VISIBLE);
                animationView.playAnimation();
                // Photo loads are skipped once the activity is finishing, because setData can run
                // again from the allAnsPrompts callback after the user has left.
                if (!isFinishing()) {
                    Glide.with(this)
                            .applyDefaultRequestOptions(options)
                            .load(profileImages.get(userImagePosition).getAvtaeUrl())
                            .transition(DrawableTransitionOptions.withCrossFade(100))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Log.e(TAG, "onLoadFailed: " + e.getMessage());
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
                            .into(imgThumb);
                }
            }

            // Unlike nextImage, the preloads here run whatever kind the current item is.
            int preloadNext = userImagePosition + 1;
            if (profileImages.size() > preloadNext) {
                if (profileImages.get(preloadNext).getAvtaeUrl() != null && !isFinishing()) {
                    Glide.with(this)
                            .load(profileImages.get(preloadNext).getAvtaeUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }
            }

            int preloadNext2 = userImagePosition + 2;
            if (profileImages.size() > preloadNext2) {
                if (profileImages.get(preloadNext2).getAvtaeUrl() != null && !isFinishing()) {

                    Glide.with(this)
                            .load(profileImages.get(preloadNext2).getAvtaeUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }
            }


            // The school and about texts are shown only when they are non-null and non-empty;
            // ScrollingMovementMethod lets a long about text scroll inside its own view.
            txtAboutName.setText(userData.getFirstName());
            txtAbout.setText(userData.getAbout());
            txtSchool.setText(userData.getSchoolName() != null ? userData.getSchoolName() : "");
            txtSchool.setVisibility(userData.getSchoolName() != null && userData.getSchoolName().length() > 0 ? View.VISIBLE : View.GONE);
            txtAbout.setVisibility(userData.getAbout() != null && userData.getAbout().length() > 0 ? View.VISIBLE : View.GONE);
            txtAbout.setMovementMethod(ScrollingMovementMethod.getInstance());
            // These buttons are only ever made visible here; neither is hidden again if a later
            // setData finds no handle.
            if (userData.getInstagram() != null && userData.getInstagram().length() > 0) {
                btnInstagram.setVisibility(View.VISIBLE);
            }
            if (userData.getTiktok() != null && userData.getTiktok().length() > 0) {
                btnTiktok.setVisibility(View.VISIBLE);
            }

            // A LinkedHashMap keeps insertion order, so chips appear as career, education, height,
            // religion, community, personality. The label is the key, so two fields with the same
            // text make one chip, keeping the first one's position and the later one's icon.
            LinkedHashMap<String, Integer> linkedHashMapTagList = new LinkedHashMap<>();

            if (userData.getCareer() != null && userData.getCareer().length() > 0) {
                linkedHashMapTagList.put(userData.getCareer(), R.drawable.about_career_icon);
            }

            if (userData.getEducation() != null && userData.getEducation().length() > 0) {
                linkedHashMapTagList.put(userData.getEducation(), R.drawable.about_school_icon);
            }

            if (userData.getHeight() > 0) {
                // Height is stored in inches: 70 becomes 5 feet and 10 inches and is formatted
                // through the height_format string.
                int feet = userData.getHeight() / 12;
                int inches = userData.getHeight() % 12;
                linkedHashMapTagList.put(String.format(getString(R.string.height_format), feet, inches), R.drawable.about_hight_icon);
            }


            if (userData.getReligion() != null && userData.getReligion().length() > 0) {
                linkedHashMapTagList.put(userData.getReligion(), R.drawable.about_religion_icon);
            }

            if (userData.getCommunity() != null && userData.getCommunity().length() > 0) {
                linkedHashMapTagList.put(userData.getCommunity(), R.drawable.about_noun_community_icon);
            }

            if (userData.getPersonality() != null && userData.getPersonality().length() > 0) {
                linkedHashMapTagList.put(userData.getPersonality(), R.drawable.about_personality_icon);
            }


            // The click handlers check the handle again and use userData at the time of the click.
            btnInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userData.getInstagram() != null && userData.getInstagram().length() > 0) {
                        Constant.openInstagram(ViewProfileActivity.this, userData.getInstagram());
                    }
                }
            });

            btnTiktok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userData.getTiktok() != null && userData.getTiktok().length() > 0) {
                        Constant.openTiktokProfile(ViewProfileActivity.this, userData.getTiktok());
                    }
                }
            });


            // Old chips are removed first, so running setData a second time does not show each
            // chip twice.
            if (aboutFields.getChildCount() > 0) {
                aboutFields.removeAllViews();
            }
            for (Map.Entry<String, Integer> entry : linkedHashMapTagList.entrySet()) {
                View tagView = LayoutInflater.from(this).inflate(R.layout.tag_view_item, null);
                ImageView imgType = tagView.findViewById(R.id.imgType);
                ImageView imgType2 = tagView.findViewById(R.id.imgType2);
                TextView txtTitle = tagView.findViewById(R.id.txtTitle);
                imgType.setImageResource((entry.getValue()));
                imgType.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                txtTitle.setText(entry.getKey());

                // A label found in Constant.countryMap is shown as a birthplace: "Other" with the
                // flag_other icon reads "Born Other" with no icon, "Other" with any other icon
                // keeps its plain label, and any other country reads "Born" with its icon in the
                // second image view. Labels not in the map get the normal icon.
                if (Constant.countryMap().get(entry.getKey()) != null) {
                    if ((entry.getKey()).equals("Other")) {
                        if ((entry.getValue()).equals(R.drawable.flag_other)) {
                            txtTitle.setText("  Born  " + "Other");
                            imgType.setVisibility(View.GONE);
                            imgType2.setVisibility(View.GONE);
                        } else {

                            txtTitle.setText(entry.getKey());
                        }
                    } else {
                        txtTitle.setText("  Born");
                        imgType.setVisibility(View.GONE);
                        imgType2.setVisibility(View.VISIBLE);
                        imgType2.setImageResource((entry.getValue()));
                        imgType2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }

                } else {
                    imgType2.setVisibility(View.GONE);
                    imgType.setVisibility(View.VISIBLE);
                    imgType.setImageResource((entry.getValue()));
                    imgType.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }


                aboutFields.addView(tagView);
            }


        }
    }

    /**
     * ButterKnife sends clicks on all the listed ids here; the first-look and second-look like
     * buttons share one handler, and so do the two dislike buttons.
     */
    @OnClick({R.id.btnSecondLookDislike, R.id.btnSecondLookLike, R.id.btnLikeUSer, R.id.btnDislikeUser,
            R.id.btnClose, R.id.btnMessage, R.id.btnReport, R.id.btnUnmatch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSecondLookDislike:
            case R.id.btnDislikeUser:
                dislikeClick();
                break;
            case R.id.btnSecondLookLike:
            case R.id.btnLikeUSer:
                likeUserClick();
                break;
            case R.id.btnMessage:
                likeRadarUserClick();
                break;
            case R.id.btnClose:
                onBackPressed();
                break;
            case R.id.btnUnmatch:
                unmatchDialog();
                break;
            case R.id.btnReport:
                // Opens the block and report dialog, which calls blockUser back on this activity.
                new BlockReportDialog(this, false, this).show();

                break;
        }
    }

    /**
     * Sends the removal broadcast and starts closing before the API call; runOnUiThread called
     * from the UI thread runs the call straight away, so the request is still made in this same
     * click.
     */
    private void dislikeClick() {
        dislikeUser();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewProfileApi.dislikeUser(ViewProfileActivity.this, userData.get_id());
            }
        });

    }

    /**
     * TYPE tells the message screen what kind of item was on screen when the user liked it; the
     * reply arrives in onActivityResult under request code 1010 together with the explore flag and
     * list position.
     */
    private void likeUserClick() {
        Intent intent = new Intent(this, SendDirectMessageActivity.class);
        if (profileImages.get(userImagePosition).isVideo()) {
            intent.putExtra("TYPE", "VIDEO");
        } else if (profileImages.get(userImagePosition).isPromptFound()) {
            intent.putExtra("TYPE", "PROMPT");
        } else {
            intent.putExtra("TYPE", "PHOTO");
        }
        intent.putExtra(Constant.IS_EXPLORE_USER, isExploreUser);
        intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
        intent.putExtra(Constant.REMOVE_TYPE, Constant.REMOVE_TYPE_LIKE);
        startActivityForResult(intent, 1010);
    }

    /**
     * Same as likeUserClick, but it passes the radar flag, and onActivityResult then takes the
     * socket chat path.
     */
    private void likeRadarUserClick() {
        Intent intent = new Intent(this, SendDirectMessageActivity.class);

        if (profileImages.get(userImagePosition).isVideo()) {
            intent.putExtra("TYPE", "VIDEO");
        } else if (profileImages.get(userImagePosition).isPromptFound()) {
            intent.putExtra("TYPE", "PROMPT");
        } else {
            intent.putExtra("TYPE", "PHOTO");
        }
        intent.putExtra(Constant.IS_RADAR_USER, isRadarUser);
        intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
        intent.putExtra(Constant.REMOVE_TYPE, Constant.REMOVE_TYPE_LIKE);
        startActivityForResult(intent, 1010);
    }

    /**
     * A dialog that cannot be cancelled: Cancel only closes it, and Confirm returns RESULT_OK with
     * an empty intent and leaves, so the caller carries out the unmatch.
     */
    public void unmatchDialog() {
        final Dialog unmatchDialog = new Dialog(this, R.style.WideDialog90);
        unmatchDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        unmatchDialog.setContentView(R.layout.unmatch_dialog);
        unmatchDialog.setCancelable(false);
        TextView btnconfirm, btnCancel;
        btnconfirm = unmatchDialog.findViewById(R.id.btnConfirm);
        btnCancel = unmatchDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unmatchDialog.dismiss();
            }
        });

        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unmatchDialog.dismiss();
                Intent intent = new Intent();
                // The result is set before onBackPressed so it is delivered when the activity
                // finishes.
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        unmatchDialog.show();
    }

    /**
     * Handles the message screen only for request 1010 with RESULT_OK, and does nothing unless
     * ACTIVITY_RESULT is true. In radar mode it stores the text and opens the chat. Otherwise the
     * OUT_OF_LIKE_DIALOG preference decides: if it is set, a dialog chosen by subscription tier is
     * shown and no like is sent; if not, the like is broadcast and sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            boolean intentResult = data.getBooleanExtra("ACTIVITY_RESULT", false);
            if (isRadarUser && intentResult) {

                textMsg = data.getStringExtra("TEXT");
                openChatForMatched();

            } else if (intentResult) {


                if (PreferenceConnector.readBoolean(ViewProfileActivity.this, "OUT_OF_LIKE_DIALOG", false)) {
                    if (data.getBooleanExtra("ACTIVITY_RESULT", false)) {
                        SubscriptionHelper.SubscriptionTier tiers = SubscriptionHelper.getSubscriptionTier(getApplicationContext());
                        // The SELECT tier gets OutOfLikeMirchiBlackDialog, and every other tier
                        // gets OutOfLikeDialog with this activity as its callback.
                        if (tiers == SubscriptionHelper.SubscriptionTier.SELECT) {

                            OutOfLikeMirchiBlackDialog outOfLikeMirchiBlackDialog = new OutOfLikeMirchiBlackDialog(ViewProfileActivity.this);
                            outOfLikeMirchiBlackDialog.show();

                        } else {
                            OutOfLikeDialog outOfLikeDialog = new OutOfLikeDialog(ViewProfileActivity.this, this);
                            outOfLikeDialog.show();
                        }

                    }

                } else {
                    likeUser();
                    ViewProfileActivity.this.onBackPressed();
                    // Each TYPE sends the shown item's reference to ViewProfileApi: the video URL
                    // for video, the photo URL for photo, and the prompt id for prompt, together
                    // with the entered text. The API passes the resolved id back through
                    // setPhotoId with the same type.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each type uses the item currently shown.
                            if (data.getStringExtra("TYPE").equals("COMMENT_VIDEO")) {
                                viewProfileApi.getAllPhotos(ViewProfileActivity.this, userData.get_id(), profileImages.get(userImagePosition).getVideo_url(), "COMMENT_VIDEO", data.getStringExtra("TEXT"));

                            } else if (data.getStringExtra("TYPE").equals("LIKE_VIDEO")) {
                                viewProfileApi.getAllPhotos(ViewProfileActivity.this, userData.get_id(), profileImages.get(userImagePosition).getVideo_url(), "LIKE_VIDEO", data.getStringExtra("TEXT"));

                            } else if (data.getStringExtra("TYPE").equals("COMMENT_PHOTO")) {

                                viewProfileApi.getAllPhotos(ViewProfileActivity.this, userData.get_id(), profileImages.get(userImagePosition).getAvtaeUrl(), "COMMENT_PHOTO", data.getStringExtra("TEXT"));

                            } else if (data.getStringExtra("TYPE").equals("LIKE_PHOTO")) {
                                viewProfileApi.getAllPhotos(ViewProfileActivity.this, userData.get_id(), profileImages.get(userImagePosition).getAvtaeUrl(), "LIKE_PHOTO", data.getStringExtra("TEXT"));

                            } else if (data.getStringExtra("TYPE").equals("COMMENT_PROMPT")) {
                                viewProfileApi.getAllAnsPrompt(ViewProfileActivity.this, userData.get_id(), profileImages.get(userImagePosition).getPrompt_id(), "COMMENT_PROMPT", data.getStringExtra("TEXT"));
                            } else if (data.getStringExtra("TYPE").equals("LIKE_PROMPT")) {
                                viewProfileApi.getAllAnsPrompt(ViewProfileActivity.this, userData.get_id(), profileImages.get(userImagePosition).getPrompt_id(), "LIKE_PROMPT", data.getStringExtra("TEXT"));
                            }

                        }
                    });
                }


            }
        }
    }

    /**
     * The parent handling runs first, then a visible video is stopped so playback ends with the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the banner receiver is active only while the
        // screen is in the foreground.
        unregisterReceiver(newMsgNotificationView);
    }

    /**
     * Chooses the broadcast that tells the caller's list to drop this user as a dislike: second
     * look sets its action, who-likes-me replaces it, and otherwise a tab of 1 to 4 replaces it
     * with that tab's action. The screen is then closed.
     */
    private void dislikeUser() {
        Intent intent = null;
        if (isSecondLook) {
            intent = new Intent(Constant.REMOVE_SECONDLOOK_USER);
        }
        if (isWhoLikeME) {
            intent = new Intent(Constant.REMOVE_WHOLIKEME_USER);
        } else {
            switch (tab) {
                case 1:
                    intent = new Intent(Constant.REMOVE_USER_TAB_1);
                    break;
                case 2:
                    intent = new Intent(Constant.REMOVE_USER_TAB_2);
                    break;
                case 3:
                    intent = new Intent(Constant.REMOVE_USER_TAB_3);
                    break;
                case 4:
                    intent = new Intent(Constant.REMOVE_USER_TAB_4);
                    break;
            }
        }

        intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
        intent.putExtra(Constant.REMOVE_TYPE, Constant.REMOVE_TYPE_DISLIKE);
        sendBroadcast(intent);
        onBackPressed();
    }

    /**
     * Same action choice as dislikeUser but marked as a like, with one 50 ms vibration step at
     * amplitude 100; a repeat index of -1 means the pattern plays once.
     */
    private void likeUser() {
        Intent intent = null;
        if (isSecondLook) {
            intent = new Intent(Constant.REMOVE_SECONDLOOK_USER);
        }
        if (isWhoLikeME) {
            intent = new Intent(Constant.REMOVE_WHOLIKEME_USER);
        } else {
            switch (tab) {
                case 1:
                    intent = new Intent(Constant.REMOVE_USER_TAB_1);
                    break;
                case 2:
                    intent = new Intent(Constant.REMOVE_USER_TAB_2);
                    break;
                case 3:
                    intent = new Intent(Constant.REMOVE_USER_TAB_3);
                    break;
                case 4:
                    intent = new Intent(Constant.REMOVE_USER_TAB_4);
                    break;
            }
        }


        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(VibrationEffect.createWaveform(new long[]{50}, new int[]{100}, -1));

        intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
        intent.putExtra(Constant.REMOVE_TYPE, Constant.REMOVE_TYPE_LIKE);
        sendBroadcast(intent);
        onBackPressed();
    }

    @Override
    public void dislikeUserSucsess() {
        Log.e(TAG, "dislikeUserSucsess: ");
    }

    /**
     * Swaps in the server's list and sets the index back to 0, so it is valid for the new size;
     * setData then rebuilds the animation gaps and the view to match.
     */
    @Override
    public void allAnsPrompts(ArrayList<UserAvtarProfileMain> allAnsPrompts) {
        profileImages = new ArrayList<>(allAnsPrompts);
        userImagePosition = 0;
        setData();
    }

    /**
     * Finishes a reaction once the API has resolved the item id: likes of a photo or video go to
     * likePhoto, prompt likes go to likePrompt, and comments send an {author, body} JSON body to
     * commentPhoto or commentPrompt. An unknown type does nothing.
     */
    @Override
    public void setPhotoId(String photo_id, String type, String text) {

        Log.e(TAG, "id: " + photo_id);
        Log.e(TAG, "type: " + type);
        if (type.equals("LIKE_VIDEO")) {
            viewProfileApi.likePhoto(ViewProfileActivity.this, photo_id);
        } else if (type.equals("LIKE_PHOTO")) {
            viewProfileApi.likePhoto(ViewProfileActivity.this, photo_id);
        } else if (type.equals("LIKE_PROMPT")) {
            viewProfileApi.likePrompt(ViewProfileActivity.this, photo_id);
        } else if (type.equals("COMMENT_VIDEO")) {
            try {
                JSONObject jsonObjParams = new JSONObject();
                jsonObjParams.put("author", PreferenceConnector.readString(this, "USER_ID", ""));
                jsonObjParams.put("body", text);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObjParams.toString());


                viewProfileApi.commentPhoto(ViewProfileActivity.this, photo_id, requestBody);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("COMMENT_PHOTO")) {
            try {
                JSONObject jsonObjParams = new JSONObject();
                jsonObjParams.put("author", PreferenceConnector.readString(this, "USER_ID", ""));
                jsonObjParams.put("body", text);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObjParams.toString());

                viewProfileApi.commentPhoto(ViewProfileActivity.this, photo_id, requestBody);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("COMMENT_PROMPT")) {


            try {
                JSONObject jsonObjParams = new JSONObject();
                jsonObjParams.put("author", PreferenceConnector.readString(this, "USER_ID", ""));
                jsonObjParams.put("body", text);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObjParams.toString());
                viewProfileApi.commentPrompt(ViewProfileActivity.this, photo_id, requestBody);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Reports the viewed user with {author, complainUser, body} and then removes and closes the
     * profile through dislikeUser. Nothing happens without userData, and any exception is only
     * logged.
     */
    @Override
    public void blockUser(String message) {
        Log.e(TAG, "blockUser: ");
        try {
            if (userData != null) {
                JSONObject jsonObjParams = new JSONObject();
                jsonObjParams.put("author", PreferenceConnector.readString(this, "USER_ID", ""));
                jsonObjParams.put("complainUser", userData.get_id());

                jsonObjParams.put("body", message);


                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                        jsonObjParams.toString());

                viewProfileApi.reportAndBlockUser(ViewProfileActivity.this, requestBody);
                dislikeUser();


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OutOfLikeMirchiClick() {
        // Opens MirchiSelectDialog with false and 0 when the out-of-likes dialog asks for it.
        MirchiSelectDialog mirchiSelectDialog = new MirchiSelectDialog(ViewProfileActivity.this, false, 0);
        mirchiSelectDialog.show();
    }

    @Override
    public void dismissOutOfLikeDialog() {

    }

    /**
     * Disconnects the radar socket, even while it is still connecting, and drops its listeners.
     */
    @Override
    protected void onDestroy() {
        // The socket exists only in radar mode, so other modes skip the cleanup.
        super.onDestroy();
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off();
        }

    }

    /**
     * From API level 33 (TIRAMISU) the receiver is registered as not exported, so broadcasts from
     * other apps do not reach it; earlier levels use the two-argument call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(newMsgNotificationView,
                    new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(newMsgNotificationView,
                    new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW));
        }


    }

    /**
     * Distances are in pixels; GestureDetector reports fling velocity in pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

}
