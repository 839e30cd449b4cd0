// Stand-in for the zcw ToggleButton library (com.zcw.togglebutton): a switch drawn as a rounded track
// (green when on, grey when off) with a white knob; a click flips it and tells OnToggleChanged.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        toggleOn = !toggleOn;
        invalidate();
        if (onToggleChanged != null) onToggleChanged.onToggle(toggleOn);
        return super.performClick();
    }

    /** Shows the on state at once (no animation here); the listener is not called. */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(toggleOn ? 0xFF4CD964 : 0xFFE0E0E0);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toggleOn ? getWidth() - r : r, r, r * 0.85f, paint);
    }
}
