/*
 * Holds the exact amount and currency symbol of a single transaction.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

data class VSPTransactionInfo(
    val exactAmount: String,
    val currencySymbol: String
)
