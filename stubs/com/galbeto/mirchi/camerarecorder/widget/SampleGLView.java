// Stand-in for the camera recorder's GL preview view, in the package BaseCameraActivity expects: a plain
// grey View (there is no camera picture) that reports taps to its TouchListener with its size.
package com.galbeto.mirchi.camerarecorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SampleGLView extends View {
    public interface TouchListener {
        void onTouch(MotionEvent event, int width, int height);
    }

    private TouchListener touchListener;

    public SampleGLView(Context context) {
        this(context, null);
    }

    public SampleGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF808080);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onTouch(event, getWidth(), getHeight());
        }
        return true;
    }

    /** GLSurfaceView's pause; nothing renders here, so nothing to pause. */
    public void onPause() {
    }
}
