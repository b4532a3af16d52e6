package com.pelvinex.android.vdca.app.callbacks

import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.mobileEnablement.pushProvisioning.VPError

/** Outcome of one push provisioning request handed to the token provisioner. */
interface ProvisionEvent : ProvisionResult {
    fun onError(error: VPError) {
    }

    fun onFailure(error: VPError) = onError(error)

    fun onUnknownError()
}
