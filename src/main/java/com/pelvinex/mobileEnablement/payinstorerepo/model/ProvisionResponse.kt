package com.pelvinex.mobileEnablement.payinstorerepo.model

/**
 * Repersentation of API response for provision call.
 */
data class ProvisionResponse(
    val vProvisionedTokenID: String?,
    val encryptionMetaData: String,
    val paymentInstrument: CBPPaymentInstrument,
    val tokenInfo: TokenInfo,
    val stepUpRequest: List<VTSStepUpRequest>?,
    val oDAData: ODAData
)
