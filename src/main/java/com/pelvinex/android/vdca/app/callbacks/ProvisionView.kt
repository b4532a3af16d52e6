package com.pelvinex.android.vdca.app.callbacks

import com.pelvinex.mobileEnablement.pushProvisioning.d

/** Result of a card provisioning request. */
interface ProvisionView : ProvisionEvent {
    fun onSuccess(result: d)
}
