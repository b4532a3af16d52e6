package com.pelvinex.android.vdca.app.event2;

import com.pelvinex.android.vdca.app.eventdata.EventError;
import com.pelvinex.android.vdca.app.logging3.CallResult;

/**
 * Handles the success or failure of an event
 */
public interface EventHandler {

    /**
     * Handles a success result
     */
    void handleSuccess(EventListener2 callback, CallResult result);

    /**
     * Handles a failure
     */
    void handleFailure(EventListener2 callback, EventError error);
}
