/*
 * ViewPager that pads itself so neighbouring pages peek in at the sides and the top and bottom. It
 * acts as its own PageTransformer, scaling the centred page up and optionally fading the pages
 * off-centre. The setters change flags read on every transform, so they take effect on the next
 * scroll.
 */
package com.galbeto.mirchi.slide;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * Description : Custom ViewPager implementation that can be used with fragments. You can customise this to provide additional controls or implementation.
 */
public class SliderViewPager extends ViewPager implements ViewPager.PageTransformer {

    public static final String TAG = "SliderViewPager";

    private int mPageMarginX;
    private int mPageMarginY;
    /**
     * Starts at 0 and is fixed by the first position seen strictly between 0 and 1. It then serves
     * both as the offset that marks the centred page and as the extra scale given to that page.
     */
    private float MAX_SCALE = 0.0F;
    private boolean animationEnabled = true;
    private boolean fadeEnabled = false;
    private float fadeFactor = 0.5F;

    public SliderViewPager(@NonNull Context context) {
        this(context,null);
    }

    public SliderViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);

        setClipChildren(false);
        setClipToPadding(false);
        setOverScrollMode(SliderViewPager.OVER_SCROLL_NEVER);
        setPageTransformer(false,this);
        // Keeps three pages on each side alive, so the neighbours visible in the padding are
        // already built.
        setOffscreenPageLimit(3);

        // Converts the 40 dp and 30 dp margins to pixels for the device density.
        mPageMarginX = dp2px(context.getResources(), 40);
        mPageMarginY = dp2px(context.getResources(), 30);

        setPadding(mPageMarginX, mPageMarginY, mPageMarginX, mPageMarginY);

    }

    @Override
    public void transformPage(@NonNull View page, float position) {

        if(mPageMarginX > 0 && mPageMarginY > 0 && animationEnabled) {
            page.setPadding(mPageMarginX/3,mPageMarginY/3,mPageMarginX/3,mPageMarginY/3);
                // Example: if the first captured position is 0.2, a page at raw 0.2 becomes 0 and
                // scales to 1.2, while a page at raw 0.7 becomes 0.5 and scales to 0.2 × 0.5 + 1 =
                // 1.1, with alpha max(0.5, 0.5) = 0.5 when fading.
                if(MAX_SCALE == 0.0F && position > 0.0F && position < 1.0F)
                    MAX_SCALE = position;
                position -= MAX_SCALE;
                float absPos = Math.abs(position);

                // Pages a full width or more away keep their previous scale; only their alpha
                // changes, and only when fading is on.
                if ( position <= -1.0F || position >= 1.0F ) {
                    if ( fadeEnabled ) page.setAlpha(fadeFactor);
                } else if ( position == 0.0F ) {
                    page.setScaleX(MAX_SCALE + 1.0F);
                    page.setScaleY(MAX_SCALE + 1.0F);
                    page.setAlpha(1.0F);
                } else {
                    page.setScaleX((MAX_SCALE * (1.0F - absPos)) + 1.0F);
                    page.setScaleY((MAX_SCALE * (1.0F - absPos)) + 1.0F);
                    if(fadeEnabled)
                        page.setAlpha(Math.max(fadeFactor,1.0F -absPos));
                }
        }
    }

    public int dp2px(Resources resources, int dp) {
        // applyDimension multiplies by the display density and the cast truncates; for example, 40
        // dp at density 2.75 gives 110 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public void setFadeFactor(float fadeFactor) {
        this.fadeFactor = fadeFactor;
    }
}
