package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.android.vdca.app.logging3.CallResult

/** Outcome of the Play Integrity check run before the device is registered. */
sealed class SessionResult {
    object Completed : SessionResult()

    class Failed(val reason: CallResult?) : SessionResult()
}
