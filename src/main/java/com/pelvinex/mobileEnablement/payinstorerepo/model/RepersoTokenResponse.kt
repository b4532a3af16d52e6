package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.pelvinex.android.network.services.cbp.vtsmodels.PaymentInstrument2 as PaymentInstrument

/**
 * Representation of response of reperso API
 */
data class RepersoTokenResponse(
    val vProvisionedTokenID: String,
    val paymentInstrument: PaymentInstrument,
    val tokenInfo: TokenInfoReperso?
)
