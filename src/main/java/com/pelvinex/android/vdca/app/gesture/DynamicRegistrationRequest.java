package com.pelvinex.android.vdca.app.gesture;

/** Told of single and double taps on a view that listens for both. */
public interface DynamicRegistrationRequest {
    void onSingleTap();

    void onDoubleTap();
}
