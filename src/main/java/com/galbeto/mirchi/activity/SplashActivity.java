/*
 * Shows the splash layout, resets three stored counters, and after 2500 ms opens MainActivity when
 * a login flag is set or LoginMainActivity otherwise, finishing itself either way. Without a
 * network connection it stays open and shows a NoNetworkView instead.
 */
package com.galbeto.mirchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.NoNetworkView;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    @BindView(R.id.view_container)
    FrameLayout viewContainer;

    private final int SPLASH_DISPLAY_LENGTH = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);


        // These counters are zeroed every time this activity is created, including recreation
        // after a configuration change.
        PreferenceConnector.writeInteger(getApplicationContext(), "MOST_ELIGIBLE_COUNT", 0);
        PreferenceConnector.writeInteger(getApplicationContext(), "RECENTLY_ONLINE_COUNT", 0);
        PreferenceConnector.writeInteger(getApplicationContext(), "NEAR_BY_COUNT", 0);

        // The no-argument Handler posts to the calling thread's looper, here the main thread, so
        // run executes where starting activities and adding views is allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is opened once the splash was left with back before the delay ended.
                if (isFinishing()) return;
                if (Constant.isNetworkConnected(getApplicationContext())) {
                    // IS_LOGIN defaults to false, so a missing flag leads to the login screen.
                    if (PreferenceConnector.readBoolean(SplashActivity.this, "IS_LOGIN", false)) {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                        // Finishing removes the splash from the back stack, so back does not
                        // return to it.
                        finish();
                    } else {
                        Intent i = new Intent(SplashActivity.this, LoginMainActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    showNoNetworkView();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    public void showNoNetworkView() {
        NoNetworkView noNetworkView = new NoNetworkView(SplashActivity.this);
        // The view is added to viewContainer before initView receives that same container.
        viewContainer.addView(noNetworkView);
        noNetworkView.initView(viewContainer);
    }
}
