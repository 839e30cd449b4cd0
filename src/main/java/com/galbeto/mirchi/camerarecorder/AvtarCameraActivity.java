package com.galbeto.mirchi.camerarecorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galbeto.mirchi.R;

/**
 * Records the video avatar for EditProfileActivity (request 10000). Save returns the recorded
 * file's path as the "videoPath" result instead of the base's SEND_VIDEO_CLICK broadcast.
 */
public class AvtarCameraActivity extends BaseCameraActivity {

    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        onCreateActivity();

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent().putExtra("videoPath", videoPath));
                finish();
            }
        });
    }

    /**
     * The base asks for a new path when a recording starts; the last one is kept for the result.
     */
    @Override
    public String getVideoFilePath() {
        videoPath = super.getVideoFilePath();
        return videoPath;
    }
}
