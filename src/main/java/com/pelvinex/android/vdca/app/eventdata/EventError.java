package com.pelvinex.android.vdca.app.eventdata;

import com.pelvinex.android.vdca.app.logging3.CallResult;

/** Failure of an event call, handed to EventHandler.handleFailure. */
public class EventError {
    private final CallResult result;

    public EventError(CallResult result) {
        this.result = result;
    }

    /** The result of the failed call. */
    public CallResult getResult() {
        return result;
    }
}
