/*
 * Holds one static long timestamp, zero until setTimestamp runs, and reads and writes it without
 * synchronization.
 */
package com.pelvinex.android.vdca.app.screens;

public final class SyncTimeHolder {
    public static final long getTimestamp() {
        return timestamp;
    }

    public static final void setTimestamp(long t) {
        timestamp = t;
    }

    private static long timestamp;
}
