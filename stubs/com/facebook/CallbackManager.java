// Stand-in for the Facebook SDK callback manager: the stand-in LoginManager answers without an activity
// result, so forwarding one here does nothing.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
