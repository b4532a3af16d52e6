/*
 * Holds a private reset lambda that defaults to doing nothing, and a private SingleLiveEvent of
 * Unit.
 */
package com.pelvinex.android.vdca.app.events6

import com.pelvinex.android.vdca.app.logging.SingleLiveEvent

class DeferredAction {
    private var resetAction: () -> Unit = { }
    private val observers = SingleLiveEvent<Unit>()
}
