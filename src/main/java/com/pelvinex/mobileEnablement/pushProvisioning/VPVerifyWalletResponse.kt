/*
 * Wraps a single VPToken and adds no behaviour of its own.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPVerifyWalletResponse(
    val token: VPToken
)
