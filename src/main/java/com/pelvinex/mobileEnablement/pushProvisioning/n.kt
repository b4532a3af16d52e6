package com.pelvinex.mobileEnablement.pushProvisioning

/** Obfuscated form of [TokenCallback]. */
interface n : TokenCallback {
    fun b(manager: p, response: q)

    fun b(manager: p, error: VPError)

    override fun onTokenResult(manager: PushProvisioningManager, response: VPVerifyWalletResponse) = b(manager as p, response)

    override fun onError(manager: PushProvisioningManager, error: VPError) = b(manager as p, error)

    companion object {
        fun from(callback: TokenCallback): n = callback as? n ?: object : n {
            override fun b(manager: p, response: q) = callback.onTokenResult(manager, response)

            override fun b(manager: p, error: VPError) = callback.onError(manager, error)
        }
    }
}
