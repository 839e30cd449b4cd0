/*
 * Callbacks for recording events: flash support, recording start and completion, errors, and the
 * camera thread finishing.
 */
package com.galbeto.mirchi.camerarecorder;

public interface CameraRecordListener {
    public void onRecordComplete();

    public void onRecordStart();

    public void onError(Exception exception);

    public void onGetFlashSupport(boolean flashSupport);

    public void onCameraThreadFinish();
}
