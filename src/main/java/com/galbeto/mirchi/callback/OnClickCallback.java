/*
 * A callback with four arguments; each caller decides what each typed slot carries.
 */
package com.galbeto.mirchi.callback;

public interface OnClickCallback<A, B, C, D> {
    void onClickCallBack(A a, B b, C c, D d);
}
