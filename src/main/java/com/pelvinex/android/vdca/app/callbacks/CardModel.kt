package com.pelvinex.android.vdca.app.callbacks

import com.pelvinex.mobileEnablement.pushProvisioning.j

/** Result of a supported wallets request. */
interface CardModel : ProvisionEvent {
    fun onSuccess(wallets: j)
}
