// Stand-in for the FullscreenVideoView library's completion listener (bg.devlabs.fullscreenvideoview).
package bg.devlabs.fullscreenvideoview.listener;

public interface OnVideoCompletedListener {
    void onFinished();
}
