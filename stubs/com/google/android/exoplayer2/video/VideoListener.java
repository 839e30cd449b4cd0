// Stand-in for ExoPlayer's VideoListener (com.google.android.exoplayer2.video).
package com.google.android.exoplayer2.video;

public interface VideoListener {
    /** Called when a frame is first shown after playback (re)starts. */
    void onRenderedFirstFrame();
}
