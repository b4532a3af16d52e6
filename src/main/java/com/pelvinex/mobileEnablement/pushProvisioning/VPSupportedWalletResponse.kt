/*
 * Wraps a list of VPSupportedWallet entries; a() returns that same list.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPSupportedWalletResponse(
    val wallets: List<VPSupportedWallet>
) {
    fun a(): List<VPSupportedWallet> = wallets
}
