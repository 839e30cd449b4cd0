package com.galbeto.mirchi.camerarecorder;

import android.os.Bundle;

import com.galbeto.mirchi.R;

/**
 * Portrait snap camera opened from ChatActivity. Save sends the base's SEND_VIDEO_CLICK
 * broadcast with the recorded path, which ChatActivity uploads.
 */
public class PortrateCameraActivity extends BaseCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraWidth = 1280;
        cameraHeight = 720;
        videoWidth = 720;
        videoHeight = 1280;
        setContentView(R.layout.camera_activity);
        onCreateActivity();
    }
}
