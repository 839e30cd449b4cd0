// Stand-in for mmin18's RealtimeBlurView (com.github.mmin18.widget): before each frame it draws the
// window shrunk into a small bitmap (itself left out), and shows its own part of it stretched back,
// which blurs what lies behind, under a pale veil.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Unlike mmin18's view, which reads blur radius, downsample factor and overlay colour from its
 * attributes and applies a real blur, this stub ignores attrs, always shrinks by 16 and relies
 * only on bitmap filtering when stretching back.
 */
public class RealtimeBlurView extends View implements ViewTreeObserver.OnPreDrawListener {
    private static final int SCALE = 16;
    private static boolean capturing;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] location = new int[2];
    private Bitmap behind;

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        int w = getWidth(), h = getHeight();
        View root = getRootView();
        if (!isShown() || w == 0 || h == 0 || root == this) return true;
        Bitmap small = Bitmap.createBitmap(Math.max(1, w / SCALE), Math.max(1, h / SCALE), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(small);
        getLocationInWindow(location);
        c.scale(small.getWidth() / (float) w, small.getHeight() / (float) h);
        c.translate(-location[0], -location[1]);
        capturing = true;
        try {
            root.draw(c);
        } finally {
            capturing = false;
        }
        if (behind == null || !behind.sameAs(small)) {
            behind = small;
            invalidate();
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!capturing) super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (behind != null) canvas.drawBitmap(behind, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        canvas.drawColor(0x99FFFFFF);
    }
}
