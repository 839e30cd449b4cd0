// Stand-in for the FullscreenVideoView library (bg.devlabs.fullscreenvideoview): a FrameLayout holding
// Android's VideoView. It has no thumbnail, progress or fullscreen button, so hiding them does nothing.
package bg.devlabs.fullscreenvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import bg.devlabs.fullscreenvideoview.listener.OnVideoCompletedListener;

/**
 * Wraps a full-width, centred VideoView. Each addOnVideoCompletedListener call replaces the
 * previous listener. Playback errors are only logged; the handler returns true, so VideoView shows
 * no error dialog of its own.
 */
public class FullscreenVideoView extends FrameLayout {
    private final VideoView videoView;
    private OnVideoCompletedListener onVideoCompletedListener;

    public FullscreenVideoView(Context context) {
        this(context, null);
    }

    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnCompletionListener(mp -> {
            if (onVideoCompletedListener != null) onVideoCompletedListener.onFinished();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            Log.e("FullscreenVideoView", "cannot play: " + what + "/" + extra);
            return true;
        });
    }

    public FullscreenVideoView videoUrl(String url) {
        videoView.setVideoPath(url);
        return this;
    }

    public void hideThumbnail() {
    }

    public void hideProgress() {
    }

    public void hideFullscreenButton() {
    }

    public FullscreenVideoView addOnVideoCompletedListener(OnVideoCompletedListener listener) {
        onVideoCompletedListener = listener;
        return this;
    }

    public void play() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }
}
