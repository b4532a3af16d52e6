/*
 * Forwards confirmed single taps and double taps from a GestureDetector to a
 * DynamicRegistrationRequest and consumes both.
 */
package com.pelvinex.android.vdca.app.framework

import android.view.GestureDetector
import android.view.MotionEvent
import com.pelvinex.android.vdca.app.gesture.DynamicRegistrationRequest

class TapGestureListener(private var callback: DynamicRegistrationRequest): GestureDetector.SimpleOnGestureListener() {

    /**
     * This only fires once the double-tap timeout passes with no second tap, so a double tap never
     * also reports a single tap.
     */
    override fun onSingleTapConfirmed(ev: MotionEvent): Boolean {
        callback.onSingleTap()
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        callback.onDoubleTap()
        return true
    }
}
