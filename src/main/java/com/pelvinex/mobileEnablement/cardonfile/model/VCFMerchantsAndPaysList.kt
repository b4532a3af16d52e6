/*
 * Pairs optional merchant and pay lists; either list may be null.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

data class VCFMerchantsAndPaysList(
    val merchants: List<VCFMerchant>? = null,
    val pays: List<VCFPay>? = null
)
