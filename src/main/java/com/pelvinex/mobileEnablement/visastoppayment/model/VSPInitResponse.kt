package com.pelvinex.mobileEnablement.visastoppayment.model

/**
 * Init response
 * @property signedNonce String Signed nonce
 * @constructor
 */
data class VSPInitResponse(val signedNonce: String)
