package com.pelvinex.android.vdca.app.pinsetup

/** Marks that the PIN set-up flow was entered after a card was added. */
object PinSetupFlow {

    @Volatile
    var started: Boolean = false
        private set

    @JvmStatic
    fun begin() {
        started = true
    }
}
