// Stand-in for the camera recorder library's CameraRecorder (GL camera preview and MP4 encoder), in the
// package BaseCameraActivity expects. There is no camera here: start(path) marks a recording, stop()
// writes a short placeholder file at that path (an MP4 "ftyp" header only, no frames), and the
// CameraRecordListener hears, on the main thread, what a camera would report: flash support (only the
// back lens has a flash) once opened, onRecordStart, onRecordComplete after stop, and
// onCameraThreadFinish after release; a failed write goes to onError.
package com.galbeto.mirchi.camerarecorder;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraRecorder {
    private static final byte[] FTYP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CameraRecordListener listener;
    private String recordingPath;

    CameraRecorder(CameraRecordListener listener, LensFacing lensFacing) {
        this.listener = listener;
        boolean flash = lensFacing == LensFacing.BACK;
        main.post(() -> listener.onGetFlashSupport(flash));
    }

    public void start(String path) {
        recordingPath = path;
        main.post(listener::onRecordStart);
    }

    public void stop() {
        if (recordingPath == null) return;
        String path = recordingPath;
        recordingPath = null;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(FTYP);
        } catch (IOException e) {
            main.post(() -> listener.onError(e));
            return;
        }
        main.post(listener::onRecordComplete);
    }

    public void release() {
        main.post(listener::onCameraThreadFinish);
    }

    /** No picture is drawn, so there is nothing to filter. */
    public void setFilter(Filters filter) {
    }

    public void changeManualFocusPoint(float x, float y, int width, int height) {
    }

    public void changeAutoFocus() {
    }
}
