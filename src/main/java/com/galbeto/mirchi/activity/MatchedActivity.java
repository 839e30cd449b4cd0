/*
 * Shows a match screen: on creation it refreshes the match list through Constant, plays a Lottie
 * animation that keeps restarting, and closes when Continue is tapped.
 */
package com.galbeto.mirchi.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.utils.Constant;

public class MatchedActivity extends BaseActivity {
    private static final String TAG = "MatchedActivity";

    @BindView(R.id.btnContinue)
    TextView btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matched_actvitity);
        ButterKnife.bind(this);

        Constant.refreshMatchList(this);

        LottieAnimationView animationView = findViewById(R.id.animation_view);
        animationView.playAnimation();
        // Each update past progress 0.5 calls playAnimation again, which restarts it, so only the
        // first half of the animation is ever shown, looping until the screen closes.
        animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                Log.e(TAG, "onAnimationUpdate: " + progress);
                if (progress > 0.5) {
                    Log.e(TAG, "onAnimationUpdate: ");
                    animationView.playAnimation();
                }
            }
        });
    }

    @OnClick(R.id.btnContinue)
    public void onViewClicked() {
        finish();
    }
}
