package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Carries only the signed nonce string. This class is not Parcelable.
 */
data class VPInitResponse(
    val signedNonce: String
)
