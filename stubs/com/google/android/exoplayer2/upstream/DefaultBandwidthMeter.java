// Stand-in for ExoPlayer's DefaultBandwidthMeter: MediaPlayer measures nothing for us.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
