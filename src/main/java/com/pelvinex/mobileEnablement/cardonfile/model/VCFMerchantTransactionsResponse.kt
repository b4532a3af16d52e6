/*
 * Has the same fields as VCFMerchant but carries a list of VCFTransaction instead of a single one,
 * and the optional ids likewise default to null.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

data class VCFMerchantTransactionsResponse(
    val merchantName: String,
    val merchantId: String,
    val cardAcceptorId: String? = null,
    val paymentFacilitatorId: String? = null,
    val subMerchantId: String? = null,
    val transactions: List<VCFTransaction>
)
