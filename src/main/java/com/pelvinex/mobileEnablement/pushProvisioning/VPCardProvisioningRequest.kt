/*
 * Holds a wallet code, a wallet name and an optional map of string extras that defaults to null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPCardProvisioningRequest(
    val walletCode: ProvisionType,
    val walletName: String,
    val otherInfo: Map<String, String>? = null
)
