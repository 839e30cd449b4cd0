// Stand-in for the camera recorder's preview filters, in the package BaseCameraActivity expects. The
// stand-in camera draws no picture, so a filter is just its name, and getFilterInstance gives it back.
package com.galbeto.mirchi.camerarecorder;

import android.content.Context;

public enum Filters {
    NORMAL,
    FILTER_1,
    FILTER_2,
    FILTER_3,
    FILTER_4;

    public static Filters getFilterInstance(Filters filter, Context context) {
        return filter;
    }
}
