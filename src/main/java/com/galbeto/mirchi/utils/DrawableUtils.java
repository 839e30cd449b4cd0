package com.galbeto.mirchi.utils;

import android.graphics.drawable.Drawable;

public class DrawableUtils {
    private static final int[] EMPTY_STATE = new int[]{};

    /**
     * Resets the drawable to its empty state (not pressed, not activated). A null drawable is
     * ignored.
     */
    public static void clearState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }
    }
}
