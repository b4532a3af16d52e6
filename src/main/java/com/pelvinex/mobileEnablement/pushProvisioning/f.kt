package com.pelvinex.mobileEnablement.pushProvisioning

/** Obfuscated form of [ProvisioningCallback]. */
interface f : ProvisioningCallback {
    fun c(manager: p, response: l)

    fun c(manager: p, error: VPError)

    override fun onResult(manager: PushProvisioningManager, response: VPCardProvisioningResponse) = c(manager as p, response)

    override fun onError(manager: PushProvisioningManager, error: VPError) = c(manager as p, error)

    companion object {
        fun from(callback: ProvisioningCallback): f = callback as? f ?: object : f {
            override fun c(manager: p, response: l) = callback.onResult(manager, response)

            override fun c(manager: p, error: VPError) = callback.onError(manager, error)
        }
    }
}
