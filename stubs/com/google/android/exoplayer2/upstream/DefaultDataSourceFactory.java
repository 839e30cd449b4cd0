// Stand-in for ExoPlayer's DefaultDataSourceFactory: MediaPlayer opens the Uri itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}
