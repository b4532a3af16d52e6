package com.pelvinex.mobileEnablement.pushProvisioning

/** Obfuscated form of [ProvisioningStatusListener]. */
interface o : ProvisioningStatusListener {
    fun d(manager: p)

    fun e(manager: p, error: VPError)

    override fun onSuccess(manager: PushProvisioningManager) = d(manager as p)

    override fun onFailure(manager: PushProvisioningManager, error: VPError) = e(manager as p, error)

    companion object {
        fun from(listener: ProvisioningStatusListener): o = listener as? o ?: object : o {
            override fun d(manager: p) = listener.onSuccess(manager)

            override fun e(manager: p, error: VPError) = listener.onFailure(manager, error)
        }
    }
}
