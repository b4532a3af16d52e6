/*
 * Merchant name and id, plus three optional identifiers that default to null.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

data class VSPMerchantInfo(
    val merchantName: String,
    val merchantId: String,
    val cardAcceptorId: String? = null,
    val paymentFacilitatorId: String? = null,
    val subMerchantId: String? = null
)
