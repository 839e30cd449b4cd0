// Stand-in for the Facebook SDK initializer: the stand-in sign-in needs no setup.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
