package com.pelvinex.android.vdca.app.eventdata;

/** Failure of an event call, handed to EventHandler.handleFailure. */
public class EventError {
}
