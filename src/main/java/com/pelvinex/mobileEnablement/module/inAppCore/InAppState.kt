package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.android.vdca.app.logging3.CallResult

sealed class InAppState {
    object Idle : InAppState()

    object Ready : InAppState()

    object Unavailable : InAppState()

    object SignOutSuccess : InAppState()

    object Error : InAppState()

    data class RegistrationFailed(val reason: CallResult?) : InAppState()
}
