/*
 * Accepts an attached PayloadSource, and single key-value entries through put.
 */
package com.pelvinex.android.vdca.app.telemetry;

public interface PayloadSink {
    void attach(PayloadSource payloadSource);

    void put(String key, Object value);
}
