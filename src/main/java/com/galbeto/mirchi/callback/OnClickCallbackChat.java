/*
 * The same callback as OnClickCallback, with a fifth typed slot.
 */
package com.galbeto.mirchi.callback;

public interface OnClickCallbackChat<A, B, C, D, E> {
    void onClickCallBack(A a, B b, C c, D d, E e);
}
