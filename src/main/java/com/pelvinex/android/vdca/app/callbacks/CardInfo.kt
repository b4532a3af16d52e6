package com.pelvinex.android.vdca.app.callbacks

import com.pelvinex.mobileEnablement.pushProvisioning.l

/** Result of a token details request. */
interface CardInfo : ProvisionEvent {
    fun onSuccess(result: l)
}
