/*
 * Bundles four already formatted strings for a payment success screen.
 */
package com.pelvinex.android.vdca.app.paymentresult

data class PaymentSuccessUiInfo(
    val title: String,
    val transactionAmount: String,
    val cardNickName: String,
    val recipientName: String
)
