package com.pelvinex.android.vdca.app.analytics9;

/**
 * Callback receiving a result value.
 */
public interface ResultCallback<E> {
    void onResult(E value);
}
