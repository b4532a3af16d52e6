package com.pelvinex.android.vdca.app.event2;

import com.pelvinex.android.vdca.app.analytics9.EventData2;

public interface EventListener2 {
    /**
     * Called on receiving new event
     *
     * @param event     The event
     */
    void onEvent(EventData2 event);
}
