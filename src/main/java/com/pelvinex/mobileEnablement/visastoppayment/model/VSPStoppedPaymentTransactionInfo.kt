/*
 * Stopped-payment amounts: exactAmount is required; minAmount, maxAmount and currencySymbol may be
 * null.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

data class VSPStoppedPaymentTransactionInfo(
    val exactAmount: Double,
    val minAmount: Double?,
    val maxAmount: Double?,
    val currencySymbol: String?
)
