package com.pelvinex.android.vdca.app.events6

import com.pelvinex.mobileEnablement.utilities.SingleLiveEvent

class DeferredAction {
    private var resetAction: () -> Unit = { }
    private val observers = SingleLiveEvent<Unit>()
}
