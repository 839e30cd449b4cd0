package com.galbeto.mirchi.view;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.galbeto.mirchi.model.apimodel.User_Data;

/**
 * "New match" banner shown after liking back someone who liked you: the in-app banner, in its own
 * colour, naming the match.
 */
public class NewMatchNotification extends NotificationView {

    public NewMatchNotification(Context context) {
        super(context);
    }

    public void initView(Activity activity, final FrameLayout frameLayout, User_Data userData) {
        String name = userData.getFirstName() != null ? userData.getFirstName() : "";
        initView(frameLayout, "It's a match!", "You and " + name + " like each other.", null);
        setBackgroundColor(0xF25700FF);
    }
}
