package com.pelvinex.android.vdca.app.analytics2;

import com.pelvinex.android.vdca.app.analytics9.EventData2;

/** Sends analytics events to the application-wide event sink. */
public final class AnalyticsDispatcher {

    private AnalyticsDispatcher() {
    }

    public static void dispatchEvent(EventData2 event) {
        SessionManager.dispatchEvent(event);
    }
}
