/*
 * Holds one required merchantId string and nothing else for this request type.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

data class VCFMerchantTransactionsRequest(
    val merchantId: String
)
