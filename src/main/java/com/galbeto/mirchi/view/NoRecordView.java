package com.galbeto.mirchi.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.galbeto.mirchi.model.apimodel.SaveSettings;

/**
 * Empty-state view for the home deck. Its listener restarts the deck or widens the age
 * preferences; HomeFragment implements it.
 */
public class NoRecordView extends FrameLayout {

    public interface NoRecordCallbackListener {
        void reviewAgain();

        void changeAgePreffrences(SaveSettings saveSettings);
    }

    public NoRecordView(Context context) {
        super(context);
    }
}
