package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.pelvinex.android.network.services.cbp.vtsmodels.IccKeyData as ODAData
import com.pelvinex.android.network.services.cbp.vtsmodels.PaymentInstrument2 as CBPPaymentInstrument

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
