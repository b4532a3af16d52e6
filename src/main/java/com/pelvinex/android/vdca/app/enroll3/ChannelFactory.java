/*
 * Returns a new, empty ResultStateFlow of the requested element type on every call.
 */
package com.pelvinex.android.vdca.app.enroll3;

public final class ChannelFactory {
    public static final <T> ResultStateFlow<T> create() {
        return new ResultStateFlow<>();
    }
}
