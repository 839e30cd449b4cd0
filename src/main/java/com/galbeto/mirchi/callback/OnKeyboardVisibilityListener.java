/*
 * A listener with one method that gets a boolean visibility flag from its caller.
 */
package com.galbeto.mirchi.callback;

public interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
