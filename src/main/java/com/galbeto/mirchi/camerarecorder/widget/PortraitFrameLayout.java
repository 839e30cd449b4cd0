/*
 * Frame layout that ignores the height offered by its parent and sets its measured height from its
 * measured width in a 9:16 portrait ratio.
 */
package com.galbeto.mirchi.camerarecorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PortraitFrameLayout extends FrameLayout
{
    // Constructor
    public PortraitFrameLayout(Context context)
    {
        super(context);
    }
    public PortraitFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Division runs before multiplication, so width 1080 gives 120 * 16 = 1920, but width 1000
        // gives 111 * 16 = 1776, a little below the exact ratio.
        int height = width / 9 * 16;
        setMeasuredDimension(width, height);
    }
}
