// Stand-in for 500px's BlurringView (com.fivehundredpx.android.blur): draws the view given to
// setBlurredView (a sibling it covers) shrunk and stretched back, which blurs it, under a pale veil.
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike 500px's view, which reads blur radius, downsample factor and overlay colour from
 * attributes and blurs with a real filter, this stub ignores attrs and always shrinks by 16 under
 * a fixed veil.
 */
public class BlurringView extends View {
    private static final int SCALE = 16;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (blurredView != null && blurredView.getVisibility() == VISIBLE && w > 0 && h > 0) {
            Bitmap small = Bitmap.createBitmap(Math.max(1, w / SCALE), Math.max(1, h / SCALE), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(small);
            c.scale(small.getWidth() / (float) w, small.getHeight() / (float) h);
            c.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
            blurredView.draw(c);
            canvas.drawBitmap(small, null, new Rect(0, 0, w, h), paint);
        }
        canvas.drawColor(0x99FFFFFF);
    }
}
