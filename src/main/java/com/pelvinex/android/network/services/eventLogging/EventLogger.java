/*
 * Contract for recording a named event together with its EventData2 payload.
 */
package com.pelvinex.android.network.services.eventLogging;

import com.pelvinex.android.vdca.app.event.EventData2;

public interface EventLogger {
    void logEvent(String event, EventData2 logData);

}
