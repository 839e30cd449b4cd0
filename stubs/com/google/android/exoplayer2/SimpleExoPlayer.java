// Stand-in for ExoPlayer's SimpleExoPlayer (com.google.android.exoplayer2): plays the prepared source
// through Android's MediaPlayer onto the Surface a PlayerView gives it. VideoListeners hear
// onRenderedFirstFrame when playback starts and again each time a LoopingMediaSource starts over.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer {
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private final Context context;
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Uri uri;
    private boolean looping, playWhenReady, prepared;
    private long startPositionMs;

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setMediaItem(MediaItem mediaItem) {
        uri = mediaItem.uri;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady) mediaPlayer.start();
        else mediaPlayer.pause();
    }

    /**
     * The windowIndex is ignored here, since this stub plays a single source, where ExoPlayer
     * seeks within that window.
     */
    public void seekTo(int windowIndex, long positionMs) {
        startPositionMs = positionMs;
        if (prepared) mediaPlayer.seekTo((int) positionMs);
    }

    public void prepare(MediaSource mediaSource) {
        looping = false;
        while (mediaSource instanceof LoopingMediaSource) {
            looping = true;
            mediaSource = ((LoopingMediaSource) mediaSource).source;
        }
        // Any source other than an ExtractorMediaSource, bare or wrapped in loops, fails this cast
        // here, unlike ExoPlayer, which takes every MediaSource.
        uri = ((ExtractorMediaSource) mediaSource).uri;
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (startPositionMs > 0) mp.seekTo((int) startPositionMs);
            if (playWhenReady) mp.start();
            // This fires as soon as the player is prepared, not when a frame actually reaches the
            // surface as in ExoPlayer.
            renderedFirstFrame();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (!prepared || !looping) return;
            mp.seekTo(0);
            mp.start();
            renderedFirstFrame();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Errors are only logged here, where ExoPlayer reports them to its listeners.
            Log.e("SimpleExoPlayer", "playback error " + what + "/" + extra + " for " + uri);
            prepared = false;
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("SimpleExoPlayer", "cannot open " + uri, e);
        }
    }

    private void renderedFirstFrame() {
        for (VideoListener listener : new ArrayList<>(videoListeners)) listener.onRenderedFirstFrame();
    }

    /** Called by PlayerView when its surface comes and goes. */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public long getDuration() {
        // ExoPlayer gives C.TIME_UNSET for an unknown duration, while this stub gives 0.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** Frees what the player holds, as stop does here; the player is not used again. */
    public void release() {
        stop();
    }

    /** Ends playback and frees the MediaPlayer; prepare again to play. */
    public void stop() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
