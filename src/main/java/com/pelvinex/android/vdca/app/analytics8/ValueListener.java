/*
 * Declares a single callback that receives one value of the type parameter E.
 */
package com.pelvinex.android.vdca.app.analytics8;

public interface ValueListener<E> {
    void onValue(E value);
}
