/*
 * Shows one conversation with another user and keeps it in step with the server over a Socket.IO
 * connection. onCreate shows the cached copy of the messages at once, then connects and asks the
 * server to open the chat. Each request goes out on the "restifizer" event, and each reply comes
 * back on that same event, where it is dispatched by its path and method; older messages arrive in
 * pages of 100. Text is added to the list before it is sent, while a video snap arrives by
 * broadcast, is posted as a pending placeholder, uploaded through ChatApi and then patched with
 * its url. bodyArrayList is the list shared by the socket handlers, sorting, read marking and the
 * preference cache, and the socket callbacks move to the UI thread before they change it.
 */
package com.galbeto.mirchi.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.ChatAdapter;
import com.galbeto.mirchi.adapter.LikeAdapter;
import com.galbeto.mirchi.callback.OnClickCallbackChat;
import com.galbeto.mirchi.camerarecorder.PortrateCameraActivity;
import com.galbeto.mirchi.dialog.MirchiBlackDialog;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.model.apimodel.LikeCommentPrompt;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.model.apimodel.socket_model.ChatList;
import com.galbeto.mirchi.model.apimodel.socket_model.OfflineData;
import com.galbeto.mirchi.model.apimodel.socket_model.body;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.ChatApi;
import com.galbeto.mirchi.roundedimageview.RoundedImageView;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.NonScrollListView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.evdanex.database.DatabaseHelper;
import com.evdanex.database.DatabaseUtils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChatApi reports back through this listener: uploadSnap receives the url of a finished video
 * upload.
 */
public class ChatActivity extends BaseActivity implements ChatApi.ChatApiCallbackListener {


    private static final String TAG = "ChatActivity";
    /**
     * The views below are injected by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btnOpenProfile)
    LinearLayout btnOpenProfile;
    @BindView(R.id.imgUserImage)
    RoundedImageView imgUserImage;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.btnSnapVideo)
    TextView btnSnapVideo;
    @BindView(R.id.btnSend)
    ImageView btnSend;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.chatListView)
    ListView chatListView;
    @BindView(R.id.etInputMessage)
    EditText etInputMessage;
    @BindView(R.id.layoutDirectMessage)
    LinearLayout layoutDirectMessage;
    @BindView(R.id.btnUnmatch)
    ImageView btnUnmatch;

    /**
     * Local path of the most recent recorded video, taken from the SEND_VIDEO_CLICK broadcast; it
     * is saved with the pending snap row in the database.
     */
    private String videoPath;


    /**
     * Read from the intent; used to build the per-chat socket event names and as the "chat" param
     * of every route.
     */
    private String chat_id;
    private String outher_username;
    private Socket mSocket;
    /**
     * Id of the latest message seen on the socket; markAsReadVideoMessage sends nothing while this
     * is null or empty.
     */
    private String message_id;
    /**
     * Id of the snap placeholder that the server returned from the last post; uploadSnapData
     * patches the message with this id.
     */
    private String snap_id;
    /**
     * Other user's id, copied from userData; it keys the offline cache and is compared with each
     * message's author.
     */
    private String matched_user_id;
    private User_Data userData;
    private ChatAdapter chatAdapter;
    /**
     * Working message list: ascending by createdAt after setData sorts it, and replaced as a whole
     * when the first server page arrives after cached data.
     */
    private ArrayList<body> bodyArrayList = new ArrayList<body>();
    /**
     * Next page to request: it starts at 1, is raised by one for each scroll to the top, and
     * becomes -1 once a page returns fewer than 100 messages or none, which stops further paging.
     */
    private int page = 1;
    /**
     * True while a request for an older page is in flight; it blocks repeat requests from the
     * scroll listener and is cleared in setData.
     */
    private boolean running = false;
    /**
     * Stays true until the socket first connects, so scrolling cannot ask for pages before there
     * is a connection.
     */
    private boolean firstTime = true;
    private ChatApi chatApi;
    /**
     * Taken from the intent; while true, setData sends read marks for incoming messages. It is
     * cleared when a read mark is sent or confirmed.
     */
    private boolean markAsRead = false;
    /**
     * True while the shown list comes from the cache, so the next server page replaces the list
     * instead of adding to it.
     */
    private boolean offlineExist = false;
    /**
     * Chooses the radar routes over the matched routes for opening and for removing the chat, and
     * turns off paging on scroll.
     */
    private boolean isRadarUser = false;
    /**
     * When true, the reply to the open-chat put triggers the first page request; otherwise that
     * reply only closes the progress view.
     */
    private boolean isgetMessage = false;
    private boolean isSnapMessage = false;
    /**
     * Created on the UI thread, so it posts to the main looper; it drives the seek bar loop in
     * playVideo, and stopHandler empties it.
     */
    private Handler mHandler = new Handler();
    /**
     * True between onStart and onStop; it gates the last-message broadcast and read marking, so
     * neither happens while the screen is not started.
     */
    public boolean active = false;

    /**
     * Reads the intent extras, shows the header, builds the adapters, shows cached messages and
     * connects the socket, in that order. userData must be present, because its id is read before
     * any null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatactivity);

        ButterKnife.bind(this);

        chatApi = new ChatApi(this);
        chat_id = getIntent().getStringExtra(Constant.chat_id);
        message_id = getIntent().getStringExtra(Constant.message_id);
        outher_username = getIntent().getStringExtra(Constant.outher_username);
        markAsRead = getIntent().getBooleanExtra(Constant.markAsRead, false);
        isRadarUser = getIntent().getBooleanExtra(Constant.IS_RADAR_USER, false);
        isgetMessage = getIntent().getBooleanExtra(Constant.IS_GET_MESSAGE, false);
        isSnapMessage = getIntent().getBooleanExtra(Constant.IS_SNAP_MESSAGE, false);
        userData = (User_Data) getIntent().getSerializableExtra(Constant.ArrayData);

        matched_user_id = userData.get_id();
        outher_username = userData.getFirstName();


        if (userData != null) {
            if (userData.getAvatarUrls() != null && userData.getAvatarUrls().length > 0) {
                String url = userData.getAvatarUrls()[0];
                if (url == null || url.length() <= 0) {
                    Glide.with(getApplicationContext())
                            .load(userData.getAvatarUrls()[0])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(imgUserImage);

                } else {
                    // When the first avatar entry contains a comma, the picture at array index 1
                    // is loaded; otherwise the picture at index 0. For example, first entry "x,y"
                    // splits into 2 parts, so index 1 is used.
                    if (url.split(",").length > 1) {//check existing url of thumbnail if not then fill user image
                        Glide.with(getApplicationContext())
                                .load(userData.getAvatarUrls()[1])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .into(imgUserImage);

                    } else {
                        Glide.with(getApplicationContext())
                                .load(userData.getAvatarUrls()[0])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .into(imgUserImage);
                    }
                }


            }
        }
        txtUserName.setText(outher_username);

        // setAdapter has to come first, because getOfflineData hands the cached list to
        // chatAdapter, which setAdapter creates.
        setAdapter();
        getOfflineData();

        // Reaching the top of the list asks the server for the next older page.
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header row too, so with a header shown the request
                // fires once the header reaches the top.
                if ((bodyArrayList.size() > 0) && (firstVisibleItem == 0)) {
                    // Skipped while a request is in flight, before the socket has connected, for
                    // radar chats, and after the last page (page is -1).
                    if (!running && !firstTime && !isRadarUser && page > -1) {
                        running = true;
                        // This progress view is closed in setData, or in getChatMessageBlock when
                        // the page comes back empty.
                        Constant.showProgress(ChatActivity.this);

                        // The number is raised before the request so that getChatMessage sends the
                        // new value: page 1 becomes 2, which asks for messages 101 to 200 counted
                        // from the newest.
                        page = page + 1;

                        // Call another Api for more data...
                        getChatMessage();
                    }
                }
            }
        });

        // Scrolls to the newest message whenever the soft keyboard opens or closes.
        initKeyBoardListener();
        // From API 33 the flag overload is available; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering SEND_VIDEO_CLICK to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sendVideoClick, new IntentFilter(Constant.SEND_VIDEO_CLICK), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sendVideoClick, new IntentFilter(Constant.SEND_VIDEO_CLICK));
        }
    }

    /**
     * Watches each global layout of the decor view and compares the visible window height with the
     * previous one; a change of more than 150 px either way counts as the keyboard moving.
     */
    private void initKeyBoardListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect windowVisibleDisplayFrame = new Rect();
            private int lastVisibleDecorViewHeight;

            @Override
            public void onGlobalLayout() {

                // The Rect is reused on every layout pass, so no new object is created each time.
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();


                // The first pass has no earlier height to compare, so it only records the value.
                // Example: 2200 then 1400, and 2200 > 1400 + 150, so the list scrolls.
                if (lastVisibleDecorViewHeight != 0) {
                    if (lastVisibleDecorViewHeight > visibleDecorViewHeight + 150) {
                        scrollToMsg();
                    } else if (lastVisibleDecorViewHeight + 150 < visibleDecorViewHeight) {
                        scrollToMsg();
                    }
                }
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });
    }

    /**
     * Builds an optional header listing the other user's comments, prompt answers and photos from
     * userData.getMatching(), newest first, and sets up the chat adapter, the input watcher and
     * the tap handling for video rows.
     */
    public void setAdapter() {
        View header = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_like_comment_view, null);
        NonScrollListView listview_likerecycle = header.findViewById(R.id.listview);

        ArrayList<LikeCommentPrompt> promptArrayList = new ArrayList<>();
        LikeCommentPrompt likeCommentPrompt = new LikeCommentPrompt();
        if (userData != null && userData.getMatching() != null && userData.getMatching().getComments() != null && userData.getMatching().getComments().size() > 0) {
            for (int i = 0; i < userData.getMatching().getComments().size(); i++) {
                LikeCommentPrompt newLikeCommentPrompt = new LikeCommentPrompt();
                newLikeCommentPrompt.setComments(userData.getMatching().getComments().get(i));
                newLikeCommentPrompt.setCreatedAt(userData.getMatching().getComments().get(i).getCreatedAt());
                // Comments whose target model is "PromptAnswer" are typed as prompts, and every
                // other comment is typed "comment"; LikeAdapter receives this type.
                if (userData.getMatching().getComments().get(i).getTargetModel().equals("PromptAnswer")) {
                    newLikeCommentPrompt.setType("PromptAnswer"); // Prompt Type
                } else {
                    newLikeCommentPrompt.setType("comment"); // Comment Type
                }
                promptArrayList.add(newLikeCommentPrompt);
            }
        }
        if (userData != null && userData.getMatching() != null && userData.getMatching().getPhotos() != null && userData.getMatching().getPhotos().size() > 0) {
            for (int i = 0; i < userData.getMatching().getPhotos().size(); i++) {
                LikeCommentPrompt likeCommentPromptA = new LikeCommentPrompt();
                likeCommentPromptA.setPhotos(userData.getMatching().getPhotos().get(i));
                likeCommentPromptA.setCreatedAt(userData.getMatching().getPhotos().get(i).getCreatedAt());
                likeCommentPromptA.setType("photo"); // photo
                promptArrayList.add(likeCommentPromptA);
            }
        }
        if (promptArrayList.size() > 0) {
            LikeAdapter likeAdapter = new LikeAdapter(this, outher_username);
            listview_likerecycle.setAdapter(likeAdapter);

            // The pattern reads server timestamps with milliseconds and an ISO offset; XXX accepts
            // both "Z" and "+05:30". An unparsable createdAt is rethrown as
            // IllegalArgumentException, and nothing in this method catches it.
            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
            serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            promptArrayList.sort((lhs, rhs) -> {
                try {
                    return serverDateFormat.parse(lhs.getCreatedAt()).compareTo(serverDateFormat.parse(rhs.getCreatedAt()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            });
            // Sorting ascending and then reversing puts the newest first: entries from day 1 and
            // day 3 end up with day 3 on top.
            Collections.reverse(promptArrayList);
            likeAdapter.addData(promptArrayList);
            // The header is only added when there is at least one entry, and it is added before
            // setAdapter, because older ListView versions reject addHeaderView after an adapter is
            // set.
            chatListView.addHeaderView(header);

        }

        chatAdapter = new ChatAdapter(this, outher_username);
        chatListView.setAdapter(chatAdapter);
        // bodyArrayList is still empty here; getOfflineData and the socket replies fill it later.
        chatAdapter.addData(bodyArrayList, false);

        // Switches the send icon between its pressed and normal drawables depending on whether
        // there is any text.
        etInputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: ");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    btnSend.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_press));
                } else {
                    btnSend.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_normal));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "afterTextChanged: line " + etInputMessage.getLineCount());
                // A second line in the input switches to the multiline background; the list
                // scrolls in both cases so the newest message stays visible above the growing
                // input.
                if (etInputMessage.getLineCount() > 1) {
                    etInputMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_send_msg_bg_multiline));
                    scrollToMsg();

                } else {
                    etInputMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_send_msg_bg));
                    scrollToMsg();

                }
            }
        });

        // Row taps arrive with an action name: "CheckReadStatus" opens the read-status dialog, an
        // expired video shows the expiry dialog, and any other tap plays the video, downloading it
        // first when there is no local copy.
        chatAdapter.setItemClickCallback(new OnClickCallbackChat<body, Integer, Boolean, String, Boolean>() {
            @Override
            public void onClickCallBack(body data, Integer position, Boolean isExpired, String name, Boolean showResend) {

                if (name.equals("CheckReadStatus")) {
                    readMessagekDialog();
                    return;
                }
                if (isExpired) { // if link is EXPIRED
                    msgExpireDialog();
                } else {
                    // The local copy is looked up under the last path segment of the first video
                    // url, in the app's external files directory, the same place and name
                    // downloadVideo uses. Example: ".../v/abc.mp4" maps to
                    // <externalFilesDir>/abc.mp4.
                    File file = new File(ChatActivity.this.getExternalFilesDir(null) + File.separator + new File(data.getVideoUrls()[0]).getName());
                    if (file.exists()) {
                        playVideo(file.getPath(), name, showResend);

                    } else {
                        // Storing the file name on the row lets onDownloadComplete find this row
                        // again and hide its progress.
                        chatAdapter.getdata().get(position).setShowProgressbar(true);
                        chatAdapter.getdata().get(position).setDonloadFileName(new File(data.getVideoUrls()[0]).getName());
                        chatAdapter.showDownloadProgress(position);
                        // The message id is passed twice: once as the id to mark as downloaded in
                        // the adapter, once as the id sent in the read mark.
                        downloadVideo(data.getVideoUrls()[0], data.get_id(), data.getChat(), data.get_id(), name, showResend);

                    }
                }

            }
        });


    }

    /**
     * Shows a dialog that cannot be cancelled, with three buttons; the first two close it and open
     * another dialog, created with false and 0, and the third only closes it.
     */
    public void readMessagekDialog() {

        final Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.read_messagek_dialog);
        dialog.setCancelable(false);


        TextView btnMirchiSelect = dialog.findViewById(R.id.btnMirchiSelect);
        TextView btnMirchiBlack = dialog.findViewById(R.id.btnMirchiBlack);
        TextView btnNotNow = dialog.findViewById(R.id.btnNotNow);

        btnMirchiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                MirchiSelectDialog mirchiSelectDialog = new MirchiSelectDialog(ChatActivity.this, false, 0);
                mirchiSelectDialog.show();
            }
        });
        btnMirchiBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                MirchiBlackDialog mirchiBlackDialog = new MirchiBlackDialog(ChatActivity.this, false, 0);
                mirchiBlackDialog.show();
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Dispatches the toolbar and input buttons bound by ButterKnife.
     */
    @OnClick({R.id.btnBack, R.id.btnSnapVideo, R.id.btnSend, R.id.btnUnmatch, R.id.btnOpenProfile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnUnmatch:
                unmatchDialog();
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnOpenProfile:
                // Opened with request code 1212; when the profile returns RESULT_OK,
                // onActivityResult removes the chat the same way the unmatch dialog does.
                Intent intent = new Intent(ChatActivity.this, ViewProfileActivity.class);
                intent.putExtra(Constant.ArrayData, userData);
                intent.putExtra(Constant.IS_CHAT_USER, true);
                intent.putExtra(Constant.chat_id, chat_id);
                intent.putExtra(Constant.IS_RADAR_USER, isRadarUser);
                startActivityForResult(intent, 1212);
                break;
            case R.id.btnSnapVideo:
                // The camera opens only when every permission is already granted; otherwise
                // permissions are requested and the user has to tap again, because the permission
                // result does not launch the camera.
                if (checkPermission())
                    launchCamera();


                break;
            case R.id.btnSend:
                // Text that is only whitespace is not sent, but text that passes is sent
                // untrimmed.
                if (etInputMessage.getText().toString().trim().length() > 0) {
                    sendMessage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Started without a result; new snaps reach this screen only through the sendVideoClick
     * receiver.
     */
    public void launchCamera() {
        startActivity(new Intent(this, PortrateCameraActivity.class));
    }

    /**
     * Handles RESULT_OK from the profile screen (request 1212) with the same steps as the confirm
     * button of unmatchDialog: the server call, the UNMATCH_USER broadcast, then leaving.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1212 && resultCode == RESULT_OK) {

            if (isRadarUser) {
                chatApi.unfriendRadarUser(this, userData.get_id());
            } else {
                chatApi.unmatchUser(this, userData.get_id());
            }

            // The extra named user_id carries chat_id, not a user id.
            Intent sendIntent = new Intent(Constant.UNMATCH_USER);
            sendIntent.putExtra(Constant.user_id, chat_id);
            sendBroadcast(sendIntent);
            onBackPressed();
        }

    }


    /**
     * Plays a local file in a full-screen dialog without controls, with a seek bar that follows
     * the position; the replay button, shown only when showResend is true, closes the dialog and
     * opens the camera.
     */
    public void playVideo(String path, String name, Boolean showResend) {

        final Dialog dialog = new Dialog(this, R.style.FullscreenDialogTheme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.playvideo_dialog);

        PlayerView mpwVideoPlayer = dialog.findViewById(R.id.mpw_video_player);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        ImageView btnReplaySnap = dialog.findViewById(R.id.btnReplaySnap);
        SeekBar seekbarProgress = dialog.findViewById(R.id.seekbarProgress);
        TextView txtName = dialog.findViewById(R.id.txtName);
        txtName.setText(name != null ? name : "");


        if (showResend) {
            btnReplaySnap.setVisibility(View.VISIBLE);
        } else {
            btnReplaySnap.setVisibility(View.GONE);
        }


        mpwVideoPlayer.setKeepScreenOn(true);
        mpwVideoPlayer.setUseController(false);

        // A new player is built on every call; stopHandler releases it when the dialog closes.
        SimpleExoPlayer player;
        player = new SimpleExoPlayer.Builder(this).build();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, ""), bandwidthMeter);

        // This is the MediaSource representing the media to be played.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(path),
                dataSourceFactory, new DefaultExtractorsFactory(), null, null);


        // Prepare the player with the source.
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(videoSource);
        // The looping source is attached after the player view is bound, and playback starts as
        // soon as the source is prepared.
        mpwVideoPlayer.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(path);
        player.setMediaItem(mediaItem);


        // playWhenReady is set before prepare, so the video starts without a further call.
        player.setPlayWhenReady(true);
        player.seekTo(0, 0);
        player.prepare(loopingMediaSource);

        // The first rendered frame sets up the seek bar; any later call closes the dialog and
        // releases the player.
        player.addVideoListener(new VideoListener() {
            boolean complate = false;

            @Override
            public void onRenderedFirstFrame() {
                if (!complate) {
                    complate = true;
                    long duration = player.getDuration();
                    // The duration in milliseconds becomes the seek bar maximum, the same unit as
                    // getCurrentPosition in the update loop below.
                    seekbarProgress.setMax((int) duration);
                } else {
                    dialog.dismiss();
                    stopHandler(player);
                }


            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                stopHandler(player);

            }
        });

        // Every way of closing the dialog goes through this listener, so the player is released
        // even when the dialog is closed from outside a button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                stopHandler(player);
                dialogInterface.dismiss();

            }
        });

        // Closes the dialog, which releases the player, before the camera opens.
        btnReplaySnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                launchCamera();


            }
        });
        dialog.show();
        // The runnable posts itself on mHandler every millisecond and only moves the bar while
        // playing; the loop ends only when stopHandler empties mHandler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (player != null && player.isPlaying()) {
                    int currentPosition = (int) player.getCurrentPosition();
                    seekbarProgress.setProgress(currentPosition);
                }

                mHandler.postDelayed(this, 1);
            }
        });
    }

    /**
     * Stops and releases the player given, then removes every pending callback and message from
     * mHandler, not only the seek bar runnable.
     */
    public void stopHandler(SimpleExoPlayer player) {
        player.stop();
        player.release();
        // Also drops the pending seek bar update runnable
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Confirm unfriends a radar user or unmatches a matched user by user id, broadcasts
     * UNMATCH_USER carrying chat_id, and leaves the screen; cancel only closes the dialog.
     */
    public void unmatchDialog() {

        final Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.unmatch_dialog);
        dialog.setCancelable(false);


        TextView btnConfirm = dialog.findViewById(R.id.btnConfirm);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isRadarUser) {
                    chatApi.unfriendRadarUser(ChatActivity.this, userData.get_id());
                } else {
                    chatApi.unmatchUser(ChatActivity.this, userData.get_id());
                }

                Intent sendIntent = new Intent(Constant.UNMATCH_USER);
                sendIntent.putExtra(Constant.user_id, chat_id);
                sendBroadcast(sendIntent);


                dialog.dismiss();
                onBackPressed();
            }
        });

        dialog.show();
    }

    /**
     * Shows the cached messages for matched_user_id when there are any; with none, a progress view
     * waits for the server. The socket is connected in every case, even after an exception.
     */
    public void getOfflineData() {
        try {
            // The list returned replaces the field, so the empty list given to the adapter in
            // setAdapter is no longer the list in use.
            bodyArrayList = Constant.getbodyOfflineData(ChatActivity.this, matched_user_id);

            if (bodyArrayList != null && bodyArrayList.size() > 0) {
                offlineExist = true;

                try {
                    SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
                    serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // A createdAt that cannot be parsed stops the sort and is only logged, so the
                    // list may be left partly sorted.
                    bodyArrayList.sort((lhs, rhs) -> {
                        try {
                            return serverDateFormat.parse(lhs.getCreatedAt()).compareTo(serverDateFormat.parse(rhs.getCreatedAt()));
                        } catch (ParseException e) {
                            throw new IllegalArgumentException(e);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                chatAdapter.addData(bodyArrayList, false);
                scrollToMsg();
            } else {
                offlineExist = false;
                // This progress view is closed by the reply to the open-chat put, or by setData.
                Constant.showProgress(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "getOfflineData: " + e.getMessage());
            Constant.dismissProgress();
        }

        connectToSocket(); // Call Connect to socket for Call Socket data
    }

    /**
     * Builds a websocket-only socket with automatic reconnection and the auth header in the query,
     * registers every listener and then connects. Replies to emitted routes all come back on the
     * "restifizer" event.
     */
    private void connectToSocket() {
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            options.reconnection = true;
            options.query = "authorization=" + Constant.getHeader(getApplicationContext());

            if (mSocket != null) { // a reconnect replaces the old socket, which must not stay listening
                mSocket.off();
                mSocket.disconnect();
            }

            mSocket = IO.socket(Constant.BASE_URL, options);

            // The first connect enables paging, then asks the server to open the chat; the reply
            // is dispatched in the "restifizer" listener.
            mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() { // EVENT CONNECT
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: EVENT_CONNECT");

                    firstTime = false;

                    if (isRadarUser) {
                        openChatForRadar();
                    } else {
                        openChatForMatched(); // Open chate for Match User
                    }

                }

            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() { // EVENT DISCONNECT

                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: EVENT_DISCONNECT");

                }

            });
            // The args array is turned into JSON text and parsed again, so the first element is
            // the reply object, which carries the path and method of the route it answers.
            // Example: [{"path":"/api/chats/:chat/messages","method":"get",...}] goes to
            // getChatMessageBlock.
            mSocket.on("restifizer", new Emitter.Listener() { // CALL API AND GET RESPONCE

                @Override
                public void call(Object... args) {
                    try {
                        Log.e(TAG, "Restifizer Responce: " + Arrays.deepToString(args));
                        JSONArray jsonArray = new JSONArray(Arrays.deepToString(args));
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                String path = jsonObject.optString("path");
                                String method = jsonObject.optString("method");

                                Log.e(TAG, "API ------> " + path + "  --------> " + method);

                                if (path != null && path.length() > 0) {
                                    if (method != null && method.length() > 0) {

                                        // A confirmed read mark refreshes other screens by
                                        // broadcasting REFRESH_USER and clears markAsRead.
                                        if (path.equals("/api/chats/:chat/messages") && method.equals("delete")) { // Messages marked as read

                                            Log.e(TAG, "Read Message sucsess");
                                            Intent sendIntent = new Intent(Constant.REFRESH_USER);
                                            sendBroadcast(sendIntent);

                                            markAsRead = false;

                                        } else if (path.equals("/api/users/:user/chats") && method.equals("get")) {
                                            Log.e(TAG, "Get all opended chat: ");

                                        } else if (path.equals("/api/chats/:chat/messages") && method.equals("patch")) { // Update Message with Video Url

                                            Log.e(TAG, "Update  Messages: ");

                                            // A patch reply means a snap upload has finished: its
                                            // pending database row is deleted by _id, and the
                                            // row's upload progress is replaced with the two
                                            // uploaded urls.
                                            JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
                                            if (jsonObjectResult != null) {
                                                final JSONObject msgDataBody = jsonObjectResult.optJSONObject("body");
                                                if (msgDataBody != null) {
                                                    String videoUrls_split[] = msgDataBody.getString("videoUrls").split(",");
                                                    if (videoUrls_split.length > 0) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                try {
                                                                    String id = msgDataBody.getString("_id");
                                                                    new DatabaseHelper(getApplicationContext(), DatabaseUtils.setTableCoulm()).deleteData(getApplicationContext(), id);


                                                                    Log.e(TAG, "delete pending upload video: ");
                                                                    JSONArray jsArr = new JSONArray(msgDataBody.getString("videoUrls"));
                                                                    // Reads exactly two entries, matching the two
                                                                    // identical urls that patchSnap sends; with fewer
                                                                    // entries a JSONException is thrown, which is only
                                                                    // logged.
                                                                    String list[] = {jsArr.getString(0), jsArr.getString(1)};
                                                                    chatAdapter.hideUploadProgress(list, id);
                                                                    scrollToMsg();
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }


                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        } else if (path.equals("/api/chats/:chat/messages") && method.equals("post")) { // Send MESSAGE

                                            Log.e(TAG, "Send  Messages: ");

                                            // The reply to a post carries the new message id; for
                                            // a snap it also starts the local pending record.
                                            getMessageIDBlock(args);


                                        } else if (path.equals("/api/chats/:chat/messages") && method.equals("get")) { // GET MESSAGE BY PAGINATION
                                            Log.e(TAG, "Get Messages: ");

                                            // A page of messages comes back for the get request
                                            // made by getChatMessage.
                                            getChatMessageBlock(args);


                                        } else if (path.equals("/api/chats") && method.equals("put")) {
                                            Log.e(TAG, "--------------------------Get open Chat Messages------------------------------------");

                                            // Answers the open-chat put emitted from the connect
                                            // handler.
                                            if (isgetMessage) {
                                                getChatMessage();
                                            } else {
                                                Constant.dismissProgress();
                                            }

                                        } else if (path.equals("/api/users") && method.equals("get")) {
                                            Log.e(TAG, "Get chat list: ");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (final JSONException e) {
                        Log.e(TAG, "call: " + e.getMessage());
                        Constant.dismissProgress();

                    }
                }
            });


            // New messages for this chat only, since the event name includes chat_id; they are
            // parsed with Gson and appended on the UI thread.
            mSocket.on("chat#" + chat_id + "-new-message", new Emitter.Listener() { // EVENT new-message

                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call:new-message 1 " + Arrays.deepToString(args));
                    try {

                        JSONArray jsonArray = new JSONArray(Arrays.deepToString(args));
                        if (jsonArray.length() > 0) {

                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                JSONObject jsonObjectdata = jsonObject.optJSONObject("data");
                                if (jsonObjectdata != null) {
                                    JSONObject msgDataBody = jsonObjectdata.optJSONObject("message");
                                    // A message whose videoUrls is exactly the one-element
                                    // placeholder array is skipped; the update-message handler
                                    // below adds a message when its id is not in the list yet.
                                    if (msgDataBody != null && !msgDataBody.getString("videoUrls").equals("[\"uploading.com\"]")) {
                                        body msgData = new Gson().fromJson(msgDataBody.toString(), body.class);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                message_id = msgData.get_id();
                                                bodyArrayList.add(msgData);
                                                chatAdapter.addData(bodyArrayList, false);
                                                updateMatchListMessage(chat_id, msgData.getBody());

                                                scrollToMsg();

                                                // Text messages are marked read as soon as they
                                                // arrive; videos are marked read only once their
                                                // download completes.
                                                if (msgData.getVideoUrls().length < 1) {
                                                    markAsReadMessage();
                                                }

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });

            // Replaces the message with the same _id, or appends it when there is none; the
            // adapter, the last-message broadcast and read marking follow as for a new message.
            mSocket.on("chat#" + chat_id + "-update-message", new Emitter.Listener() { // EVENT update-message

                @Override
                public void call(Object... args) {
                    Log.e(TAG, "update-message 1 " + Arrays.deepToString(args));

                    try {

                        JSONArray jsonArray = new JSONArray(Arrays.deepToString(args));
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                JSONObject jsonObjectdata = jsonObject.optJSONObject("data");
                                if (jsonObjectdata != null) {
                                    JSONObject msgDataBody = jsonObjectdata.optJSONObject("message");
                                    if (msgDataBody != null) {
                                        body msgData = new Gson().fromJson(msgDataBody.toString(), body.class);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                message_id = msgData.get_id();
                                                // With no break, the last matching index wins: for
                                                // ids [a, b, a] and an update for a, index 2 is
                                                // replaced.
                                                int old = -1;
                                                for (int k = 0; k < bodyArrayList.size(); k++) {
                                                    if (msgData.get_id().equals(bodyArrayList.get(k).get_id())) {
                                                        old = k;
                                                    }
                                                }
                                                if (old >= 0) {
                                                    bodyArrayList.set(old, msgData);
                                                } else {
                                                    bodyArrayList.add(msgData);
                                                }
                                                chatAdapter.addData(bodyArrayList, false);
                                                updateMatchListMessage(chat_id, msgData.getBody());

                                                scrollToMsg();

                                                if (msgData.getVideoUrls().length < 1) {
                                                    markAsReadMessage();
                                                }

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });

            // Only the _id is read from a read event; the adapter marks that row as read.
            mSocket.on("chat#" + chat_id + "-read-message", new Emitter.Listener() { // EVENT read-message

                @Override
                public void call(Object... args) {
                    Log.e(TAG, "read-message 1 " + Arrays.deepToString(args));

                    try {

                        JSONArray jsonArray = new JSONArray(Arrays.deepToString(args));
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null) {
                                JSONObject jsonObjectdata = jsonObject.optJSONObject("data");
                                if (jsonObjectdata != null) {
                                    JSONObject msgDataBody = jsonObjectdata.optJSONObject("message");
                                    if (msgDataBody != null) {
                                        String id = msgDataBody.getString("_id");
                                        if (id != null) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    chatAdapter.readMessage(id);
                                                    scrollToMsg();
                                                }
                                            });

                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });

            // On reconnect the whole socket is rebuilt, and page and offlineExist are reset first
            // so the next page reply starts a fresh list.
            mSocket.on("reconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The reopened chat loads its newest page again: it replaces the list shown.
                    page = 1;
                    offlineExist = true;
                    connectToSocket();
                }

            });


            // Connects only after every listener is registered, so no early event finds an empty
            // handler table.
            mSocket.connect();

        } catch (URISyntaxException e) {
            Log.e(TAG, "connectToSocket: " + e.getMessage());
            Constant.dismissProgress();
            throw new RuntimeException(e);
        }


    }

    /**
     * Broadcasts UPDATE_LAST_MSG with the text and the chat id, but only while the screen is
     * started.
     */
    private void updateMatchListMessage(String chatID, String message) {
        if (active) {
            Log.e(TAG, "updateMatchListMessage:");
            Intent updateIntent = new Intent(Constant.UPDATE_LAST_MSG);
            updateIntent.putExtra(Constant.message, message);
            updateIntent.putExtra(Constant.chat_id, chatID);
            sendBroadcast(updateIntent);
        }
    }

    /**
     * Handles the reply to a message post. Each reply updates message_id; a reply with video urls
     * is the snap placeholder, so its id goes to snap_id and it is saved to the local database
     * with the local video path.
     */
    public void getMessageIDBlock(Object[] args) {


        try {
            JSONArray jsonArray = new JSONArray(Arrays.deepToString(args));
            Log.e(TAG, "getMessageIDBlock: " + Arrays.deepToString(args));
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {


                    JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
                    if (jsonObjectResult != null && jsonObjectResult.length() > 0) {

                        JSONObject jsonObjectBody = jsonObjectResult.optJSONObject("body");
                        if (jsonObjectBody != null && jsonObjectBody.length() > 0) {
                            final body msgData = new Gson().fromJson(jsonObjectBody.toString(), body.class);
                            message_id = msgData.get_id();

                            if (msgData.getVideoUrls() != null && msgData.getVideoUrls().length > 0) {
                                snap_id = msgData.get_id();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgData.setMessage_id(message_id);
                                        msgData.setMatched_user_id(matched_user_id);
                                        msgData.setVideopath(videoPath);
                                        insertToDB(msgData);

                                        // The placeholder was appended as the last row by
                                        // addSnapData, so upload progress is shown on the row at
                                        // getCount() - 1.
                                        chatAdapter.showUploadProgress(chatAdapter.getCount() - 1, msgData.get_id());

                                    }
                                });

                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a page reply with Gson into ChatList. A non-empty page is merged into the list and
     * shown through setData; an empty or missing body sets page to -1 and closes the progress
     * view.
     */
    public void getChatMessageBlock(Object[] args) {


        try {
            JSONArray jsonArray = new JSONArray(Arrays.deepToString(args));
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {


                    JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
                    if (jsonObjectResult != null && jsonObjectResult.length() > 0) {

                        JSONArray jsonObjectBody = jsonObjectResult.optJSONArray("body");

                        if (jsonObjectBody != null && jsonObjectBody.length() > 0) {
                            final ChatList chatList = new Gson().fromJson(jsonObjectResult.toString(), ChatList.class);


                            if (chatList != null && chatList.getBody() != null && chatList.getBody().size() > 0) {
                                // The first page after cached data replaces the list; later pages
                                // are appended, and setData restores date order.
                                runOnUiThread(() -> { // the list is the UI thread's
                                    if (offlineExist) {
                                        offlineExist = false;
                                        bodyArrayList = new ArrayList<>();
                                    }
                                    bodyArrayList.addAll(chatList.getBody());

                                    setData();
                                });

                                // A short page is the last one: 37 messages is fewer than 100, so
                                // page becomes -1 and scrolling stops asking for more.
                                if (chatList.getBody().size() < 100) {
                                    page = -1;
                                }

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        page = -1;
                                        Constant.dismissProgress();
                                    }
                                });

                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    page = -1;
                                    Constant.dismissProgress();
                                }
                            });
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "getChatMessageBlock: " + e.getMessage());
            Constant.dismissProgress();
        }
    }

    /**
     * On the UI thread it sorts the list ascending by createdAt, recomputes seen and read flags,
     * hands the list to the adapter, scrolls, sends read marks when asked, and writes the offline
     * cache.
     */
    private void setData() {
        runOnUiThread(() -> {
            Constant.dismissProgress();
            try {
                SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
                serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                bodyArrayList.sort((lhs, rhs) -> {
                    try {
                        return serverDateFormat.parse(lhs.getCreatedAt()).compareTo(serverDateFormat.parse(rhs.getCreatedAt()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            arrangeData();

            // Both branches refresh the adapter the same way; only a page request ends here, by
            // clearing running.
            if (running) {
                chatAdapter.addData(bodyArrayList, false);
                scrollToMsg();
                running = false;
            } else {
                chatAdapter.addData(bodyArrayList, false);
                scrollToMsg();
            }
            if (markAsRead) {
                markAsReadMessage();
            }
            storeData();
        });
    }

    /**
     * Walks from the newest message back to the oldest. The other user's messages are set not seen
     * and not read. Own messages with an empty unread array are set read, and only the newest of
     * them is also set seen; own messages with a non-empty unread array are set not seen; a null
     * array is left alone.
     */
    public void arrangeData() {
        int j = 0;
        for (int i = bodyArrayList.size() - 1; i >= 0; i--) {
            if (bodyArrayList.get(i).getAuthor().equalsIgnoreCase(matched_user_id)) {
                bodyArrayList.get(i).setSeen(false);
                bodyArrayList.get(i).setRead(false);
            } else {
                if (bodyArrayList.get(i).getUnread() != null) {//Unread Zero To Read
                    if (bodyArrayList.get(i).getUnread().length == 0) {
                        // j turns to 1 after the first match, so with three own read messages m1,
                        // m2, m3 only m3 gets the seen mark.
                        if (j == 0) {
                            bodyArrayList.get(i).setSeen(true);
                            j = 1;
                        }
                        bodyArrayList.get(i).setRead(true);
                    } else {
                        bodyArrayList.get(i).setSeen(false);
                    }
                }
            }
        }
    }

    /**
     * Emits the matched open-chat route with "me" and the other user's id; its reply arrives
     * through the "restifizer" listener.
     */
    public void openChatForMatched() {
        try {

            JSONObject params = new JSONObject();
            params.put("user", "me");
            params.put("interlocutor", matched_user_id);

            JSONObject socket_data = new JSONObject();
            socket_data.put("route", "put:/api/chats/matched/:interlocutor");
            socket_data.put("params", params);

            // The ack only logs; results are read from the "restifizer" listener.
            mSocket.emit("restifizer", socket_data, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: ");
                }
            });

        } catch (JSONException e) {
            Log.e(TAG, "openChatForMatched: " + e.getMessage());
            Constant.dismissProgress();
        }
    }

    /**
     * The same request as openChatForMatched, but on the radar route.
     */
    public void openChatForRadar() {
        try {

            JSONObject params = new JSONObject();
            params.put("user", "me");
            params.put("interlocutor", matched_user_id);

            JSONObject socket_data = new JSONObject();
            socket_data.put("route", "put:/api/chats/radar/:interlocutor");
            socket_data.put("params", params);

            mSocket.emit("restifizer", socket_data, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: ");
                }
            });

        } catch (JSONException e) {
            Log.e(TAG, "openChatForRadar: " + e.getMessage());
            Constant.dismissProgress();
        }
    }

    /**
     * Requests one page of at most 100 messages with createdAt ordered by -1, newest first, so
     * page 2 holds messages 101 to 200 counted from the newest; setData sorts them ascending
     * again.
     */
    public void getChatMessage() {

        try {

            JSONObject params = new JSONObject();
            params.put("chat", chat_id);

            JSONObject pagination = new JSONObject();
            pagination.put("page", page);
            pagination.put("limit", 100);

            JSONObject orderby = new JSONObject();
            orderby.put("createdAt", String.valueOf(-1));

            JSONObject socket_data = new JSONObject();
            socket_data.put("route", "get:/api/chats/:chat/messages");
            socket_data.put("params", params);
            socket_data.put("pagination", pagination);
            socket_data.put("orderby", orderby);

            mSocket.emit("restifizer", socket_data, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: ");
                }
            });

        } catch (JSONException e) {
            Log.e(TAG, "getChatMessage: " + e.getMessage());
            Constant.dismissProgress();
        }

    }

    /**
     * Adds the message to the list before emitting it. The local copy has an empty _id, the stored
     * USER_ID as author, the current UTC time and an empty unread array.
     */
    public void sendMessage() {
        try {

            JSONObject params = new JSONObject();
            params.put("chat", chat_id);
            // The text is read into params and the local copy before the input is cleared below,
            // which is why clearing comes after.
            params.put("body", etInputMessage.getText().toString());
            params.put("pending", false);

            JSONObject socket_data = new JSONObject();
            socket_data.put("route", "post:/api/chats/:chat/messages");
            socket_data.put("params", params);

            body data = new body();
            data.set_id("");
            data.setAuthor(PreferenceConnector.readString(getApplicationContext(), "USER_ID", ""));
            data.setBody(etInputMessage.getText().toString());
            Date now = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedDate = sdf.format(now);
            data.setCreatedAt(formattedDate);
            data.setUpdatedAt(formattedDate);
            // An empty unread array makes arrangeData treat this own message as read.
            data.setUnread(new String[0]);

            etInputMessage.setText("");
            bodyArrayList.add(data);
            chatAdapter.addData(bodyArrayList, true);

            updateMatchListMessage(chat_id, data.getBody());

            scrollToMsg();

            mSocket.emit("restifizer", socket_data, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "call: ");
                }
            });

        } catch (JSONException e) {
            Log.e(TAG, "sendMessage: " + e.getMessage());
        }
    }

    /**
     * Can be called from any thread; the post waits for the pending layout so the newest rows
     * exist, then selects the last index of the adapter's data.
     */
    private void scrollToMsg() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatListView.clearFocus();

                chatListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Select the last row so it will scroll into view...
                        chatListView.setSelection(chatAdapter.getdata().size() - 1);
                    }
                });
            }
        });

    }

    // Stores a pending snap message in the local database
    public void insertToDB(body msgData) {

        // Writes one row with the columns from DatabaseUtils.setTableCoulm; the patch reply
        // deletes the row again by _id.
        DatabaseHelper db = new DatabaseHelper(getApplicationContext(), DatabaseUtils.setTableCoulm());

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("createdAt", msgData.getCreatedAt());
        linkedHashMap.put("updatedAt", msgData.getUpdatedAt());
        // Only the first unread entry is stored, or "" when the array is empty.
        linkedHashMap.put("unread", msgData.getUnread().length > 0 ? msgData.getUnread()[0] : "");
        linkedHashMap.put("_id", msgData.get_id());
        linkedHashMap.put("chat", msgData.getChat());
        // The url array is stored as a single comma-joined string.
        String videoUrls = convertStringArrayToString(msgData.getVideoUrls(), ",");
        linkedHashMap.put("message_id", msgData.getMessage_id());
        linkedHashMap.put("author", msgData.getAuthor());
        linkedHashMap.put("body", msgData.getBody());
        linkedHashMap.put("pending", msgData.isPending() ? "true" : "false");
        linkedHashMap.put("videoUrls", videoUrls);
        linkedHashMap.put("videoPath", msgData.getVideopath());
        linkedHashMap.put("matched_user_id", msgData.getMatched_user_id());


        db.insertData(getApplicationContext(), linkedHashMap);

    }

    /**
     * Appends the delimiter after each item, then cuts off the last character, so it only works
     * for one-character delimiters: {"a","b"} becomes "a,b," and then "a,b". An empty array makes
     * substring(0, -1) throw.
     */
    private static String convertStringArrayToString(String[] strArr, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (String str : strArr)
            sb.append(str).append(delimiter);
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Adds a pending snap with the local path as both video urls and posts a placeholder message
     * with body " " and the placeholder url; the reply goes to getMessageIDBlock, which saves
     * snap_id.
     */
    public void addSnapData(String path) {
        try {

            JSONObject params = new JSONObject();
            params.put("chat", chat_id);
            params.put("body", " ");
            params.put("pending", true);
            params.put("videoUrls", "uploading.com");

            JSONObject socket_data = new JSONObject();
            socket_data.put("route", "post:/api/chats/:chat/messages");
            socket_data.put("params", params);

            body data = new body();
            Date now = Calendar.getInstance().getTime();
            // This date is formatted in the device's default time zone, while sendMessage formats
            // in UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
            String formattedDate = sdf.format(now);
            data.setCreatedAt(formattedDate);
            data.setUpdatedAt(formattedDate);
            data.set_id("");
            // One null entry makes the array non-empty, so arrangeData leaves this own message not
            // seen.
            data.setUnread(new String[1]);
            data.setChat(chat_id);
            data.setAuthor(PreferenceConnector.readString(getApplicationContext(), "USER_ID", ""));
            data.setBody(" ");
            // The local path stands in for both urls until the patch reply passes the uploaded
            // urls to hideUploadProgress.
            String list[] = {path, path};
            data.setPending(true);
            data.setVideoUrls(list);

            bodyArrayList.add(data);
            chatAdapter.addData(bodyArrayList, false);
            Log.e(TAG, "------------------------------ Add Snap Data -------------------------------");
            mSocket.emit("restifizer", socket_data, new Ack() {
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
     * Patches the snap whose id getMessageIDBlock saved last, on this screen's socket.
     */
    public void uploadSnapData(String uploaded_video_url) {
        patchSnap(mSocket, snap_id, chat_id, uploaded_video_url);
    }

    /**
     * Patches snap message _id of chat over socket: both video urls set to the upload and the
     * message no longer pending. Also used by UploadPendingVideo for uploads left pending.
     */
    public static void patchSnap(Socket socket, String _id, String chat, String uploaded_video_url) {
        try {
            JSONObject params = new JSONObject();
            params.put("_id", _id);
            params.put("chat", chat);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(uploaded_video_url);
            jsonArray.put(uploaded_video_url);

            JSONObject body = new JSONObject();
            body.put("videoUrls", jsonArray);
            body.put("pending", false);

            // _id and chat fill :_id and :chat in the route, and body holds the fields to change.
            JSONObject socket_data = new JSONObject();
            socket_data.put("route", "patch:/api/chats/:chat/messages/:_id");
            socket_data.put("params", params);
            socket_data.put("body", body);

            socket.emit("restifizer", socket_data, new Ack() {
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
     * While started, sends one unread delete for each message from the other user that still has
     * unread entries and no video urls; video messages are marked read after download instead.
     */
    public void markAsReadMessage() {

        if (active)
            for (int i = 0; i < bodyArrayList.size(); i++) {
                // The author is matched to the other user without regard to case; a message with
                // null videoUrls would throw here.
                if (bodyArrayList.get(i).getUnread() != null && bodyArrayList.get(i).getUnread().length > 0 && bodyArrayList.get(i).getAuthor().equalsIgnoreCase(matched_user_id) && bodyArrayList.get(i).getVideoUrls().length < 1) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("chat", chat_id);
                        params.put("_id", bodyArrayList.get(i).get_id());

                        JSONObject socket_data = new JSONObject();
                        socket_data.put("route", "delete:/api/chats/:chat/messages/:_id/unread");
                        socket_data.put("params", params);

                        markAsRead = false;
                        Log.e(TAG, "markAsReadMessage");
                        mSocket.emit("restifizer", socket_data, new Ack() {
                            @Override
                            public void call(Object... args) {
                                Log.e(TAG, "call: ");
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
    }


    /**
     * Sends the unread delete for a downloaded video. It is guarded by the message_id field, not
     * by the _id parameter it sends.
     */
    public void markAsReadVideoMessage(String chat, String _id) {

        if (message_id != null && message_id.length() > 0) {
            try {
                JSONObject params = new JSONObject();
                params.put("chat", chat);
                params.put("_id", _id);

                JSONObject socket_data = new JSONObject();
                socket_data.put("route", "delete:/api/chats/:chat/messages/:_id/unread");
                socket_data.put("params", params);

                markAsRead = false;
                Log.e(TAG, "markAsReadVideoMessage");
                mSocket.emit("restifizer", socket_data, new Ack() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "call: ");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows a dialog that cannot be cancelled and has a single OK button.
     */
    public void msgExpireDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.msg_expire_dialog);
        dialog.setCancelable(false);


        TextView btnOk = dialog.findViewById(R.id.btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Downloads the video into the app's external files directory, named after the link's last
     * path segment. When done, each row waiting on that name has its progress hidden, is marked
     * read and downloaded, and plays.
     */
    public void downloadVideo(final String link, String id, String chat_id, String message_id, String name, Boolean showResend) {

        final File downloadedFilePath = ChatActivity.this.getExternalFilesDir(null);


        // getName keeps the text after the last slash: "a/b/abc.mp4" is saved as "abc.mp4", the
        // name the tap handler looks up.
        AndroidNetworking.download(link, downloadedFilePath.getPath(), new File(link).getName())
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // The progress is only logged; the row shows its progress through the
                        // adapter, not these byte counts.
                        Log.e(TAG, "onProgress: totalBytes " + totalBytes + "  bytesDownloaded: " + bytesDownloaded + "   Size:" + getFileSize(bytesDownloaded));
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e(TAG, "onDownloadComplete: ");
                        ArrayList<body> bodyArray_list = chatAdapter.getdata();
                        for (int i = 0; i < bodyArray_list.size(); i++) {
                            if (bodyArray_list.get(i).getDonloadFileName() != null && bodyArray_list.get(i).getDonloadFileName().length() > 0 && bodyArray_list.get(i).getDonloadFileName().equals(new File(link).getName())) {
                                chatAdapter.hideDownloadProgress(i);
                                markAsReadVideoMessage(chat_id, message_id);
                                String filePath = downloadedFilePath.getPath() + File.separator + new File(link).getName();
                                chatAdapter.readDownloadMessage(id);
                                playVideo(filePath, name, showResend);
                            }
                        }

                    }

                    // A failed download only hides the progress of matching rows, so a later tap
                    // tries the download again.
                    @Override
                    public void onError(ANError anError) {
                        Log.e(TAG, "onError: " + anError.getMessage());
                        Log.e(TAG, "onError:url " + link);
                        ArrayList<body> bodyArray_list = chatAdapter.getdata();
                        for (int i = 0; i < bodyArray_list.size(); i++) {
                            if (bodyArray_list.get(i).getDonloadFileName() != null && bodyArray_list.get(i).getDonloadFileName().length() > 0 && bodyArray_list.get(i).getDonloadFileName().equals(new File(link).getName())) {
                                chatAdapter.hideDownloadProgress(i);
                            }
                        }
                    }
                });
    }

    /**
     * Saves the list to the offline cache whenever the screen loses focus, then has ChatApi count
     * pending notifications.
     */
    @Override
    protected void onPause() {
        super.onPause();
        storeData();
        chatApi.countPendingNotifications(this);
    }

    // Human-readable size for a byte count
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Loads every cached chat, replaces or adds the entry for matched_user_id, and writes the
     * whole set back as JSON under "CHAT_OFFLINE_DATA". ArrayList.clone is shallow, so the stored
     * list shares its body objects with bodyArrayList until serialisation.
     */
    private void storeData() {

        if (bodyArrayList != null) {
            ArrayList<OfflineData> offlineData = new ArrayList<>(Constant.getAllOfflineData(this));
            boolean oldUser = false;
            for (int i = 0; i < offlineData.size(); i++) {
                if (offlineData.get(i).getId().equals(matched_user_id)) {
                    offlineData.get(i).setBody((ArrayList<body>) bodyArrayList.clone());
                    offlineData.get(i).setId(matched_user_id);
                    oldUser = true;
                }
            }
            if (!oldUser) {
                OfflineData offlinedata = new OfflineData();
                offlinedata.setId(matched_user_id);
                offlinedata.setBody((ArrayList<body>) bodyArrayList.clone());
                offlineData.add(offlinedata);
            }

            final Gson gson = new Gson();
            final String jsonData = gson.toJson(offlineData);
            PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "CHAT_OFFLINE_DATA", jsonData);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the snap receiver and removes every socket listener before disconnecting, so no
     * handler runs on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(sendVideoClick);
        mSocket.off();
        mSocket.disconnect();

    }

    /**
     * active becomes true here and back to false in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void openChatSucsess(LinkedTreeMap jsonObject) {

    }

    /**
     * Each SEND_VIDEO_CLICK broadcast adds a pending snap for the recorded path, starts its upload
     * through ChatApi, and scrolls one second later on the main looper.
     */
    private BroadcastReceiver sendVideoClick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                videoPath = intent.getStringExtra(Constant.video_path);

                addSnapData(videoPath); // Add video data url in list and adapter

                chatApi.uploadSnapToAmazon(ChatActivity.this, new File(videoPath));

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        scrollToMsg();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Called by ChatApi once the upload finishes; the url is patched onto the snap whose id is in
     * snap_id.
     */
    @Override
    public void uploadSnap(String uploaded_video_url) { // Receives the uploaded video url and updates the message over the socket
        Log.e(TAG, "---------------------Upload Video To Socket----------------------------");
        uploadSnapData(uploaded_video_url);
    }


    /**
     * Runtime permissions start at API 23, so older devices pass at once. From API 33 storage
     * write is not checked, but it is still part of the request below.
     */
    private boolean checkPermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int writePermissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PackageManager.PERMISSION_GRANTED : checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermissionGranted = checkSelfPermission(Manifest.permission.CAMERA);
        int recordPermissionGranted = checkSelfPermission(Manifest.permission.RECORD_AUDIO);

        if ((writePermissionGranted == PackageManager.PERMISSION_GRANTED) &&
                (cameraPermissionGranted == PackageManager.PERMISSION_GRANTED) &&
                (recordPermissionGranted == PackageManager.PERMISSION_GRANTED))
            return true;

        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, CAMERA_PERMISSION_REQUEST_CODE);

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // grantResults[0] is the storage write permission, the first in the request, so only its
        // denial shows the warning; the camera or microphone results are not checked here.
        if ((requestCode == CAMERA_PERMISSION_REQUEST_CODE) && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "[WARN] camera permission is not granted.",
                    Toast.LENGTH_SHORT).show();
        }

    }

}
