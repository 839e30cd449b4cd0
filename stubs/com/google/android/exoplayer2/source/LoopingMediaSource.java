// Stand-in for ExoPlayer's LoopingMediaSource: SimpleExoPlayer plays the wrapped source over and over.
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {
    public final MediaSource source;

    public LoopingMediaSource(MediaSource source) {
        this.source = source;
    }
}
