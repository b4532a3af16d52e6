package com.pelvinex.android.vdca.app.callbacks

import com.pelvinex.mobileEnablement.pushProvisioning.q

/** Result of a wallet token verification request. */
interface Callback2 : ProvisionEvent {
    fun onSuccess(responses: q)
}
