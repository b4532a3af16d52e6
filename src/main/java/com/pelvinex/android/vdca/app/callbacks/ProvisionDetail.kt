package com.pelvinex.android.vdca.app.callbacks

import com.pelvinex.mobileEnablement.pushProvisioning.e

/** Result of the provisioning initialization (signed nonce). */
interface ProvisionDetail : ProvisionEvent {
    fun onSuccess(result: e)
}
