/*
 * Keeps one process-wide long timestamp in a static field; it reads 0 until first set.
 */
package com.pelvinex.android.vdca.app.decode;

public final class TimestampStore {
    private static long timestamp;

    public final static void setTimestamp(long timestamp) {
        TimestampStore.timestamp = timestamp;
    }

    public final static long getTimestamp() {
        return TimestampStore.timestamp;
    }
}
