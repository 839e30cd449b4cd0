// Stand-in for warnyul's FastVideoView (com.warnyul.android.widget): the app uses it as a VideoView,
// so it is Android's VideoView, playing through MediaPlayer.
package com.warnyul.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FastVideoView extends VideoView {
    public FastVideoView(Context context) {
        super(context);
    }

    public FastVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
