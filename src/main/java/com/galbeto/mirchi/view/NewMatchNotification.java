package com.galbeto.mirchi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.mirchi.model.apimodel.User_Data;

/**
 * "New match" banner shown after liking back someone who liked you. It slides in at the top of
 * the container and removes itself after SHOW_TIME ms, or at once when tapped.
 */
public class NewMatchNotification extends LinearLayout {
    private static final long SHOW_TIME = 3000;

    public NewMatchNotification(Context context) {
        super(context);
    }

    public void initView(Activity activity, final FrameLayout frameLayout, User_Data userData) {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setOrientation(VERTICAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xF25700FF);
        setElevation(6 * density);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        TextView txtTitle = new TextView(activity);
        txtTitle.setText("It's a match!");
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setTextSize(16);
        addView(txtTitle);

        TextView txtMessage = new TextView(activity);
        String name = userData.getFirstName() != null ? userData.getFirstName() : "";
        txtMessage.setText("You and " + name + " like each other.");
        txtMessage.setTextColor(Color.WHITE);
        addView(txtMessage);

        final Runnable remove = new Runnable() {
            @Override
            public void run() {
                frameLayout.removeView(NewMatchNotification.this);
            }
        };
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeCallbacks(remove);
                remove.run();
            }
        });
        setTranslationY(-120 * density);
        animate().translationY(0).setDuration(300);
        frameLayout.postDelayed(remove, SHOW_TIME);
    }
}
