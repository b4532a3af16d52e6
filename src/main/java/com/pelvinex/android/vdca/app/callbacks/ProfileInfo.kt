package com.pelvinex.android.vdca.app.callbacks

/** Result of a token status update request. */
interface ProfileInfo : ProvisionEvent {
    fun onSuccess()
}
