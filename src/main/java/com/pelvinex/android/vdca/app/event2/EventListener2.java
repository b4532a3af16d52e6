package com.pelvinex.android.vdca.app.event2;

import com.pelvinex.android.vdca.app.eventdata.EventData;

public interface EventListener2 {
    /**
     * Called on receiving new event
     *
     * @param event     The event
     */
    void onEvent(EventData event);
}
