/*
 * Holds only the ProvisionType code of a wallet; e() returns it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPTokenDetailsRequest(
    val walletCode: ProvisionType
) {
    fun e(): ProvisionType = walletCode
}
