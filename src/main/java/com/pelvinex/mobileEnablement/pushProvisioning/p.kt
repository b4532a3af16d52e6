package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

/** Obfuscated form of [PushProvisioningManager] that the SDK internals implement. */
interface p : PushProvisioningManager {
    fun a(type: c)

    fun e(context: Context, initRequest: a)

    fun a(data: g)

    fun a()

    fun e(cardObject: i, listener: f)

    fun a(request: m, listener: o)

    fun e(updateTokenRequest: k, listener: n)

    override fun start(type: ProvisionType) = a(type)

    override fun initialize(context: Context, request: VPCardProvisioningRequest) = e(context, request)

    override fun attach(request: VPSupportedWalletRequest) = a(request)

    override fun reset() = a()

    override fun requestProvisioning(tokenDetailsRequest: VPTokenDetailsRequest, callback: ProvisioningCallback) =
        e(tokenDetailsRequest, f.from(callback))

    override fun configure(providerRequest: VPUpdateTokenStatusRequest, provisionStatusListener: ProvisioningStatusListener) =
        a(providerRequest, o.from(provisionStatusListener))

    override fun requestToken(verifyWalletRequest: VPVerifyWalletRequest, callback: TokenCallback) =
        e(verifyWalletRequest, n.from(callback))
}
