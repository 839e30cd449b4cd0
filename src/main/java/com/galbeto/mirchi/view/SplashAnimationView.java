package com.galbeto.mirchi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbeto.mirchi.R;

/**
 * Splash cover shown over MainActivity while the first data loads: the app logo pulsing on white.
 * MainActivity removes it (hideshowSplashView) when the HIDE_SPLASH broadcast arrives.
 */
public class SplashAnimationView extends FrameLayout {

    public SplashAnimationView(Context context) {
        super(context);
    }

    /**
     * Fills frameLayout and makes it visible again, since hiding the splash sets it GONE.
     */
    public void initView(Activity activity, FrameLayout frameLayout) {
        setBackgroundColor(Color.WHITE);
        // Keeps touches from reaching the pager underneath.
        setClickable(true);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = (int) (120 * getResources().getDisplayMetrics().density);
        ImageView imgLogo = new ImageView(activity);
        imgLogo.setImageResource(R.drawable.ic_main_logo);
        addView(imgLogo, new LayoutParams(size, size, Gravity.CENTER));

        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        imgLogo.startAnimation(pulse);

        frameLayout.setVisibility(VISIBLE);
    }
}
