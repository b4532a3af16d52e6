package com.pelvinex.mobileEnablement.pushProvisioning

/** Obfuscated form of [PushProvisioningObserver]. */
interface t : PushProvisioningObserver {
    fun d(manager: p, response: e)

    fun b(manager: p, error: VPError)

    fun c(manager: p, response: d)

    fun d(manager: p, error: VPError)

    fun c(manager: p, response: j)

    fun e(manager: p, error: VPError)

    override fun onResultReady(manager: PushProvisioningManager, response: VPInitResponse) = d(manager as p, response)

    override fun onStarted(manager: PushProvisioningManager, error: VPError) = b(manager as p, error)

    override fun onDataReady(manager: PushProvisioningManager, response: VPCardProvisioningResponse) = c(manager as p, response)

    override fun onCancelled(manager: PushProvisioningManager, error: VPError) = d(manager as p, error)

    override fun onResultReady(manager: PushProvisioningManager, response: VPSupportedWalletResponse) = c(manager as p, response)

    override fun onFinished(manager: PushProvisioningManager, error: VPError) = e(manager as p, error)

    companion object {
        fun from(observer: PushProvisioningObserver): t = observer as? t ?: object : t {
            override fun d(manager: p, response: e) = observer.onResultReady(manager, response)

            override fun b(manager: p, error: VPError) = observer.onStarted(manager, error)

            override fun c(manager: p, response: d) = observer.onDataReady(manager, response)

            override fun d(manager: p, error: VPError) = observer.onCancelled(manager, error)

            override fun c(manager: p, response: j) = observer.onResultReady(manager, response)

            override fun e(manager: p, error: VPError) = observer.onFinished(manager, error)
        }
    }
}
