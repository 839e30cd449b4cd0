// Stand-in for the camera recorder library's builder, in the package BaseCameraActivity expects.
package com.galbeto.mirchi.camerarecorder;

import android.app.Activity;

import com.galbeto.mirchi.camerarecorder.widget.SampleGLView;

/**
 * Video size, camera size, mute and the constructor's activity and view are all ignored here,
 * where the library's builder uses them to set up recording and preview.
 */
public class CameraRecorderBuilder {
    private CameraRecordListener listener;
    private LensFacing lensFacing = LensFacing.FRONT;

    public CameraRecorderBuilder(Activity activity, SampleGLView glView) {
    }

    public CameraRecorderBuilder cameraRecordListener(CameraRecordListener listener) {
        this.listener = listener;
        return this;
    }

    public CameraRecorderBuilder videoSize(int width, int height) {
        return this;
    }

    public CameraRecorderBuilder cameraSize(int width, int height) {
        return this;
    }

    public CameraRecorderBuilder lensFacing(LensFacing lensFacing) {
        this.lensFacing = lensFacing;
        return this;
    }

    public CameraRecorderBuilder mute(boolean mute) {
        return this;
    }

    public CameraRecorder build() {
        return new CameraRecorder(listener, lensFacing);
    }
}
