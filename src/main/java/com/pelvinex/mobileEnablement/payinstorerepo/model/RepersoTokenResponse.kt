package com.pelvinex.mobileEnablement.payinstorerepo.model

/**
 * Representation of response of reperso API
 */
data class RepersoTokenResponse(
    val vProvisionedTokenID: String,
    val paymentInstrument: PaymentInstrument,
    val tokenInfo: TokenInfoReperso?
)
