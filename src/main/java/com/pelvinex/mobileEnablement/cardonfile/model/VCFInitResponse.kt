/*
 * Wraps one required signedNonce string as the whole content of this init response.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

data class VCFInitResponse(
    val signedNonce: String
)
