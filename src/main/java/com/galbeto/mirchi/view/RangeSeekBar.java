/*
 * Values map linearly onto a track inset by the thumb radius; the view draws a grey line, a
 * coloured band between the thumbs and two ring thumbs. A touch-down picks the nearer thumb, each
 * move drags it through trackTouch, and up or cancel releases it and notifies the listener once.
 * With notifyWhileDragging set, the listener also hears every move. Values are plain ints, handed
 * out as Integer for the generic listener.
 */
package com.galbeto.mirchi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb age slider over 18..50. Dragging keeps each thumb inside 18..50 and on its own side
 * of the other thumb. The setters keep the value they are given (a stored 100 stays 100); the
 * thumb is then drawn at the nearest end of the track.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, T minValue, T maxValue);
    }

    /**
     * pressedThumb is NONE between gestures, so moves with no thumb taken are ignored.
     */
    private static final int NONE = 0, MIN = 1, MAX = 2;
    private final int absoluteMinValue = 18;
    private final int absoluteMaxValue = 50;
    private int selectedMinValue = absoluteMinValue;
    private int selectedMaxValue = absoluteMaxValue;
    /**
     * False unless set, so by default the listener hears only the release of a thumb.
     */
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<Integer> listener;
    private int pressedThumb = NONE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<Integer> listener) {
        this.listener = listener;
    }

    public Integer getSelectedMinValue() {
        return selectedMinValue;
    }

    public Integer getSelectedMaxValue() {
        return selectedMaxValue;
    }

    /**
     * No clamp and no check against the max, and the listener is not called; only the drawing
     * clamps.
     */
    public void setSelectedMinValue(int value) {
        selectedMinValue = value;
        invalidate();
    }

    public void setSelectedMaxValue(int value) {
        selectedMaxValue = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 200dp width and a height of one thumb diameter plus 8dp plus vertical padding;
        // resolveSize lets an exact or at-most parent spec win.
        int width = resolveSize((int) (200 * density), widthMeasureSpec);
        int height = resolveSize((int) (2 * thumbRadius + 8 * density) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Insetting the track by the thumb radius keeps a thumb at either end inside the view; for
     * example, with no padding, density 2 and width 424, trackLeft is 24 and trackWidth is 376.
     */
    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // The floor of 1 keeps xToValue from dividing by zero before layout or when the view is
        // too narrow.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float valueToX(int value) {
        // Clamping draws stored values outside 18..50 at the nearest end; on the 376px track, 34
        // maps to 24 + 376 * 16 / 32 = 212.
        int clamped = Math.max(absoluteMinValue, Math.min(absoluteMaxValue, value));
        return trackLeft() + trackWidth() * (clamped - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
    }

    private int xToValue(float x) {
        // The inverse of valueToX, rounded to whole years: x 212 gives fraction 0.5, so 18 + 16 =
        // 34, and any x past the track end gives 50.
        float fraction = Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth()));
        return absoluteMinValue + Math.round(fraction * (absoluteMaxValue - absoluteMinValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(trackLeft(), centerY - density, trackLeft() + trackWidth(), centerY + density, paint);
        paint.setColor(0xFF5700FF);
        canvas.drawRect(minX, centerY - 2 * density, maxX, centerY + 2 * density, paint);
        for (float x : new float[]{minX, maxX}) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, centerY, thumbRadius - density, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(0xFF5700FF);
            canvas.drawCircle(x, centerY, thumbRadius - density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Distances are measured to the drawn, clamped thumb positions, not to the stored
                // values.
                float minDistance = Math.abs(x - valueToX(selectedMinValue));
                float maxDistance = Math.abs(x - valueToX(selectedMaxValue));
                // Overlapping thumbs: a touch left of them takes the min thumb, right takes the max.
                if (minDistance < maxDistance || (minDistance == maxDistance && x <= valueToX(selectedMinValue))) {
                    pressedThumb = MIN;
                } else {
                    pressedThumb = MAX;
                }
                if (getParent() != null) {
                    // This stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A tap moves the chosen thumb to the touch point at once.
                trackTouch(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NONE) {
                    trackTouch(x);
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NONE) {
                    // Only UP applies the final x; a cancel keeps the last moved value. The
                    // listener fires on release even if nothing changed.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        trackTouch(x);
                    }
                    pressedThumb = NONE;
                    notifyListener();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void trackTouch(float x) {
        int value = xToValue(x);
        if (pressedThumb == MIN) {
            // The min thumb stops at the max thumb and at 50; with max 30, a drag to 40 leaves min
            // at 30, and a stored max of 100 still caps min at 50.
            selectedMinValue = Math.min(value, Math.min(selectedMaxValue, absoluteMaxValue));
        } else if (pressedThumb == MAX) {
            // The mirror rule: the max thumb never goes below the min thumb or below 18.
            selectedMaxValue = Math.max(value, Math.max(selectedMinValue, absoluteMinValue));
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue);
        }
    }
}
