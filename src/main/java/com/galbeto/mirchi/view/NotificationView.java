package com.galbeto.mirchi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In-app banner for a push that arrives while the app is open. It slides in at the top of the
 * container and removes itself after SHOW_TIME ms, or at once when tapped.
 */
public class NotificationView extends LinearLayout {
    private static final long SHOW_TIME = 3000;

    public NotificationView(Context context) {
        super(context);
    }

    /**
     * title and message may be null (shown empty). type is the push's type; the banner looks the
     * same for every type.
     */
    public void initView(final FrameLayout frameLayout, String title, String message, String type) {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setOrientation(VERTICAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xF2222222);
        setElevation(6 * density);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        TextView txtTitle = new TextView(getContext());
        txtTitle.setText(title);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setTextSize(16);
        addView(txtTitle);

        TextView txtMessage = new TextView(getContext());
        txtMessage.setText(message);
        txtMessage.setTextColor(Color.WHITE);
        txtMessage.setMaxLines(2);
        addView(txtMessage);

        final Runnable remove = new Runnable() {
            @Override
            public void run() {
                frameLayout.removeView(NotificationView.this);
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
