/*
 * Returns a new SuspendingCache, typed by the caller's key and value types, on each call.
 */
package com.pelvinex.android.vdca.app.cache2;

public final class KeyedMapFactory {

    public final static <K, T> SuspendingCache<K, T> create() {
        return new SuspendingCache<>();
    }
}
