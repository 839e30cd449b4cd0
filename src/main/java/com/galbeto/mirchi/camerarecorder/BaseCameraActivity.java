/*
 * Runs a hold-to-record camera screen. It builds a CameraRecorder that draws into a SampleGLView
 * preview, starts a clip on long press, and stops it when the finger lifts or after a 10-second
 * countdown. On completion it adds the clip to the gallery and loops it in a FullscreenVideoView.
 * Whether fullscreenVideoView is null decides the lifecycle path: null means camera mode, so
 * onResume builds the camera and onStop releases it; otherwise playback is resumed or paused.
 * onCreateActivity reads views with findViewById, so a subclass calls it only after its layout is
 * set.
 */
package com.galbeto.mirchi.camerarecorder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import bg.devlabs.fullscreenvideoview.FullscreenVideoView;
import bg.devlabs.fullscreenvideoview.listener.OnVideoCompletedListener;

import com.airbnb.lottie.LottieAnimationView;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.camerarecorder.widget.PortraitFrameLayout;
import com.galbeto.mirchi.camerarecorder.widget.SampleGLView;
import com.galbeto.mirchi.utils.Constant;

import java.io.File;

public class BaseCameraActivity extends AppCompatActivity {
    private static final String TAG = "BaseCameraActivity";
    /**
     * The capture size is 1280x720 while the encoded video is square at 720x720. These fields are
     * protected so a subclass can change them before onResume calls setUpCamera.
     */
    protected LensFacing lensFacing = LensFacing.FRONT;
    protected int cameraWidth = 1280;
    protected int cameraHeight = 720;
    protected int videoWidth = 720;
    protected int videoHeight = 720;
    /**
     * When this is true at the moment the camera thread finishes, the camera is built again. It is
     * cleared after every finish.
     */
    private boolean toggleClick = false;

    private CountDownTimer countDownTimer;
    private TextView btnSave;


    protected CameraRecorder cameraRecorder;

    /**
     * This is set to a new path at the start of each recording. The completion callback and the
     * save button both read it, so before the first recording the save broadcast carries null.
     */
    private String mVideoPath;

    /**
     * This is true while a recording started by a long press is still held. It lets a touch-up or
     * releaseCamera end that recording exactly once.
     */
    private boolean longClick;

    private SeekBar seekbarProgress;

    private View tempViewWhite;

    private PortraitFrameLayout recordPriview;

    private TextView recordBtn;

    private ImageView btnClose;

    private ImageView btnFilter;

    private SampleGLView sampleGLView;

    private RelativeLayout videoLayout, videoView;

    private LinearLayout filterTypeView;

    private LottieAnimationView animation_view;

    protected void onCreateActivity() {
        recordBtn = findViewById(R.id.btnRecord);
        seekbarProgress = findViewById(R.id.seekbarProgress);
        btnClose = findViewById(R.id.btnClose);
        btnFilter = findViewById(R.id.btnFilter);
        videoLayout = findViewById(R.id.videoLayout);
        videoView = findViewById(R.id.videoView);
        filterTypeView = findViewById(R.id.filterTypeView);
        tempViewWhite = findViewById(R.id.tempViewWhite);
        recordPriview = findViewById(R.id.recordPriview);
        animation_view = findViewById(R.id.animation_view);

        btnSave = findViewById(R.id.btnSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Constant.SEND_VIDEO_CLICK);
                intent.putExtra(Constant.video_path,mVideoPath);
                sendBroadcast(intent);
                onBackPressed();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoLayout.getVisibility() == View.VISIBLE) {
                    videoLayout.setVisibility(View.GONE);
                    if (videoView != null && videoView.getChildCount() > 0) {
                        videoView.removeAllViews();
                    }
                    // With no clip showing, the camera is released on stop again; a clip made
                    // while stopping came after the release, so the camera opens again here.
                    fullscreenVideoView = null;
                    if (cameraRecorder == null) {
                        setUpCamera();
                    }
                } else {
                    onBackPressed();
                }
            }
        });


        recordBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longClick = true;

                // The button text doubles as the recorder state, with "Start" meaning idle and
                // "Stop" meaning recording.
                if (recordBtn.getText().equals("Start")) {
                    mVideoPath = getVideoFilePath();
                    // The timer starts before the recorder and caps the clip at 10000 ms; its
                    // onFinish stops recording if the finger is still down.
                    initCountDownTimer(10000);
                    cameraRecorder.start(mVideoPath);
                    animation_view.setVisibility(View.VISIBLE);

                    recordBtn.setText("Stop");
                } else {
                    cameraRecorder.stop();
                    animation_view.setVisibility(View.GONE);
                    recordBtn.setText("Start");
                }

                return true;
            }
        });

        // Returning false leaves the event to the view's own handling, so the long click above
        // still fires. On ACTION_UP after a long press, the timer is cancelled first so its
        // onFinish cannot call stop a second time.
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (longClick) {
                        longClick = false;
                        countDownTimer.cancel();
                        recordBtn.setText("Start");
                        seekbarProgress.setProgress(0);
                        animation_view.setVisibility(View.GONE);
                        cameraRecorder.stop();
                    }
                }
                return false;
            }
        });
        // Consuming every touch keeps the bar display-only: the user cannot drag recording
        // progress.
        seekbarProgress.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Toggles the filter panel, sliding it in from the right when hidden and out to the right
        // when shown.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation;
                if (filterTypeView.getVisibility() == View.GONE) {
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left_anim);
                    filterTypeView.startAnimation(animation);
                    filterTypeView.setVisibility(View.VISIBLE);
                } else {
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right_anim);
                    filterTypeView.startAnimation(animation);
                    filterTypeView.setVisibility(View.GONE);
                }
            }
        });

        // Each filter button highlights itself through showClickView and swaps the recorder's
        // filter; the other four work the same way with their own constant.
        findViewById(R.id.btnNone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClickView(view.getId());
                cameraRecorder.setFilter(Filters.getFilterInstance(Filters.NORMAL, getApplicationContext()));
            }
        });
        findViewById(R.id.btnOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClickView(view.getId());
                cameraRecorder.setFilter(Filters.getFilterInstance(Filters.FILTER_1, getApplicationContext()));
            }
        });
        findViewById(R.id.btnTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClickView(view.getId());
                cameraRecorder.setFilter(Filters.getFilterInstance(Filters.FILTER_2, getApplicationContext()));
            }
        });
        findViewById(R.id.btnThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClickView(view.getId());
                cameraRecorder.setFilter(Filters.getFilterInstance(Filters.FILTER_3, getApplicationContext()));
            }
        });
        findViewById(R.id.btnFour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClickView(view.getId());
                cameraRecorder.setFilter(Filters.getFilterInstance(Filters.FILTER_4, getApplicationContext()));
            }
        });
    }


    /**
     * Walks only the direct children of filterTypeView and compares their ids. For example, with
     * btnTwo clicked, btnTwo gets the selected background and every other child gets the plain
     * one.
     */
    public void showClickView(int viewId) {
        int childCount = filterTypeView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = filterTypeView.getChildAt(i);
            if (viewId == childView.getId()) {
                childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_type_bg_selected));
            } else {
                childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_type_bg));
            }
        }
    }

    /**
     * Progress grows from 0 to totalTime as the remaining time shrinks. With totalTime 10000 and
     * 7500 ms left, progress is 10000 - 7500 = 2500. Each call replaces the countDownTimer field,
     * so a cancel only reaches the latest timer.
     */
    public void initCountDownTimer(int totalTime) {
        seekbarProgress.setVisibility(View.VISIBLE);
        seekbarProgress.setMax(totalTime);

        // The 1 ms interval asks for ticks as often as the platform delivers them, for smooth
        // progress.
        countDownTimer = new CountDownTimer(totalTime, 1) {
            public void onTick(long millisUntilFinished) {
                seekbarProgress.setProgress((int) (seekbarProgress.getMax() - millisUntilFinished));
            }

            public void onFinish() {
                cameraRecorder.stop();
                animation_view.setVisibility(View.GONE);
                seekbarProgress.setProgress(0);
                recordBtn.setText("Start");
            }
        }.start();
    }

    /**
     * A non-null player means a recorded clip is on screen, so playback resumes instead of
     * reopening the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fullscreenVideoView == null){
            setUpCamera();
        }else {
            fullscreenVideoView.play();
        }

    }

    /**
     * In camera mode the camera is released whenever the activity leaves the screen; onResume
     * builds it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (fullscreenVideoView == null){
            releaseCamera();
        }else {
            fullscreenVideoView.pause();
        }

    }

    /**
     * Hides the preview behind the white placeholder, pauses the GL view, stops and frees the
     * recorder, then detaches the GL view. Because both fields are null-checked and nulled, a
     * second call does nothing.
     */
    private void releaseCamera() {
        recordPriview.setVisibility(View.GONE);
        tempViewWhite.setVisibility(View.VISIBLE);
        if (sampleGLView != null) {
            sampleGLView.onPause();
        }

        // Nulling cameraRecorder here lets the close button and onResume know that setUpCamera
        // must run.
        if (cameraRecorder != null) {
            // A clip still held ends here as a lifted finger ends it, so its timer cannot stop
            // the released recorder.
            if (longClick) {
                longClick = false;
                countDownTimer.cancel();
                recordBtn.setText("Start");
                seekbarProgress.setProgress(0);
                animation_view.setVisibility(View.GONE);
            }
            cameraRecorder.stop();
            cameraRecorder.release();
            cameraRecorder = null;
        }

        if (sampleGLView != null) {
            recordPriview.removeView(sampleGLView);
            sampleGLView = null;
        }
    }

    /**
     * runOnUiThread runs the block immediately when already on the UI thread. That is true both
     * from onResume and from the runOnUiThread in onCameraThreadFinish, so sampleGLView is set
     * before setUpCamera hands it to the builder.
     */
    private void setUpCameraView() {
        runOnUiThread(() -> {
            recordPriview.removeAllViews();
            sampleGLView = null;
            sampleGLView = new SampleGLView(getApplicationContext());
            sampleGLView.setTouchListener((event, width, height) -> {
                // Taps can arrive after releaseCamera has nulled the recorder, so they are dropped
                // then.
                if (cameraRecorder == null) return;
                cameraRecorder.changeManualFocusPoint(event.getX(), event.getY(), width, height);
            });
            recordPriview.addView(sampleGLView);
        });
    }

    private void setUpCamera() {
        tempViewWhite.setVisibility(View.GONE);
        recordPriview.setVisibility(View.VISIBLE);
        setUpCameraView();
        // The listener callbacks below drive the UI. Flash support enables the flash button,
        // completion exports and plays the clip, and the end of the camera thread may rebuild the
        // camera.
        cameraRecorder = new CameraRecorderBuilder(this, sampleGLView)
                .cameraRecordListener(new CameraRecordListener() {
                    @Override
                    public void onGetFlashSupport(boolean flashSupport) {
                        runOnUiThread(() -> {
                            findViewById(R.id.btn_flash).setEnabled(flashSupport);
                        });
                    }

                    @Override
                    public void onRecordComplete() {
                        exportMp4ToGallery(getApplicationContext(), mVideoPath);
                        Log.e(TAG, "onRecordComplete: "+mVideoPath );
                        playVideo(mVideoPath);
                    }

                    @Override
                    public void onRecordStart() {
                        Log.e(TAG, "onRecordStart: "+mVideoPath );

                    }

                    @Override
                    public void onError(Exception exception) {
                        Log.e("CameraRecorder", exception.toString());
                    }

                    @Override
                    public void onCameraThreadFinish() {
                        if (toggleClick) {
                            runOnUiThread(() -> {
                                setUpCamera();
                            });
                        }
                        toggleClick = false;
                    }
                })
                .videoSize(videoWidth, videoHeight)
                .cameraSize(cameraWidth, cameraHeight)
                .lensFacing(lensFacing)
                .mute(false)
                .build();

        // Starts every new recorder in autofocus with the normal filter, whatever filter button
        // was last highlighted.
        cameraRecorder.changeAutoFocus();
        cameraRecorder.setFilter(Filters.getFilterInstance(Filters.NORMAL, getApplicationContext()));
    }

    /**
     * This is non-null only while a recorded clip is displayed. playVideo sets it and the close
     * button clears it, which switches onResume and onStop between playback and camera handling.
     */
    private FullscreenVideoView fullscreenVideoView;
    /**
     * Clears any previous player and shows the playback layout even when the file is missing; in
     * that case nothing is added and fullscreenVideoView keeps its previous value.
     */
    public void playVideo(String videoPath) {
        if (videoView != null && videoView.getChildCount() > 0) {
            videoView.removeAllViews();
        }
        videoLayout.setVisibility(View.VISIBLE);
        File file = new File(videoPath);
        if (file.exists()) {
            fullscreenVideoView = new FullscreenVideoView(this);
            fullscreenVideoView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(videoPath));
            fullscreenVideoView.videoUrl(videoPath);
            fullscreenVideoView.hideThumbnail();
            fullscreenVideoView.hideProgress();
            fullscreenVideoView.hideFullscreenButton();
            // Restarting on every completion makes the clip loop until the close button removes
            // it.
            fullscreenVideoView.addOnVideoCompletedListener(new OnVideoCompletedListener() {
                @Override
                public void onFinished() {
                    fullscreenVideoView.play();
                }
            });
            fullscreenVideoView.play();
            videoView.addView(fullscreenVideoView);
        }
    }

    /**
     * Adds a MediaStore row that points at the file path (before Android 11, which refuses _data), then broadcasts a media scan for the
     * same file.
     */
    public static void exportMp4ToGallery(Context context, String filePath) {
        final ContentValues values = new ContentValues(2);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, filePath);
        if (android.os.Build.VERSION.SDK_INT < 30) context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    /**
     * Names files as the current epoch milliseconds plus "_VID.mp4", so two recordings started in
     * different milliseconds never share a path.
     */
    public String getVideoFilePath() {
        return getAndroidMoviesFolder().getAbsolutePath() + "/" + System.currentTimeMillis() + "_" + "VID" + ".mp4";
    }

    /**
     * Returns the app-specific external DCIM directory, not the shared Movies folder.
     * getExternalFilesDir can return null when external storage is unavailable.
     */
    public File getAndroidMoviesFolder() {
        return getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }
}
