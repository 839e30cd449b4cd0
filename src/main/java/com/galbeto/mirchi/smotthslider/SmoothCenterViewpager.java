package com.galbeto.mirchi.smotthslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Carousel ViewPager: the current page sits in the centre and the edges of its neighbours show on
 * both sides.
 */
public class SmoothCenterViewpager extends ViewPager {

    public SmoothCenterViewpager(Context context) {
        this(context, null);
    }

    public SmoothCenterViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int sidePadding = (int) (40 * density);
        setClipToPadding(false);
        setPadding(sidePadding, getPaddingTop(), sidePadding, getPaddingBottom());
        setPageMargin((int) (12 * density));
    }
}
