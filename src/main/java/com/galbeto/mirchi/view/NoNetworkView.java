/*
 * Builds its content in code when initView runs: a centred title, a message and an OK text that
 * acts as the button, on a white layer that fills the given FrameLayout. Each call adds the three
 * views again, so calling it twice on one instance shows them twice.
 */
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
 * Full-screen offline notice. The caller adds it to a container and calls initView; OK removes it
 * from that container again.
 */
public class NoNetworkView extends LinearLayout {

    public NoNetworkView(Context context) {
        super(context);
    }

    public void initView(final FrameLayout frameLayout) {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        // Keeps touches from reaching the screen underneath.
        setClickable(true);
        // FrameLayout params fit the container the caller adds this view to, so the notice covers
        // it fully.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        TextView txtTitle = new TextView(getContext());
        txtTitle.setText("No internet connection");
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setTextSize(20);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setGravity(Gravity.CENTER);
        addView(txtTitle);

        TextView txtMessage = new TextView(getContext());
        txtMessage.setText("Please check your connection and try again.");
        txtMessage.setTextColor(Color.DKGRAY);
        txtMessage.setGravity(Gravity.CENTER);
        // The message gets half the padding above it and the full padding below it, to separate it
        // from the title and the OK text; at density 2.0 that is 24 px and 48 px.
        txtMessage.setPadding(0, padding / 2, 0, padding);
        addView(txtMessage);

        TextView btnOk = new TextView(getContext());
        btnOk.setText("OK");
        btnOk.setTextColor(0xFF5700FF);
        btnOk.setTypeface(Typeface.DEFAULT_BOLD);
        btnOk.setPadding(padding, padding / 2, padding, padding / 2);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK removes only this view; the container itself stays visible.
                frameLayout.removeView(NoNetworkView.this);
            }
        });
        addView(btnOk);

        // The container is made visible here, and this class never hides it again.
        frameLayout.setVisibility(VISIBLE);
    }
}
