/*
 * Describes a merchant with exactly one VCFTransaction, and the three optional ids default to
 * null, so callers may leave them out.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

data class VCFMerchant(
    val merchantName: String,
    val merchantId: String,
    val cardAcceptorId: String? = null,
    val paymentFacilitatorId: String? = null,
    val subMerchantId: String? = null,
    val transaction: VCFTransaction
)
