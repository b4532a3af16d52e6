/*
 * Holds a payload string and an optional map of extras whose values may be of any type.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPSupportedWalletRequest(
    val encPayload: String,
    val otherInfo: Map<String, Any>? = null
) {
    fun e(): String = encPayload
}
