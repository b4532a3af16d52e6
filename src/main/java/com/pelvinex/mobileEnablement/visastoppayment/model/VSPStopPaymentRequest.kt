/*
 * Request data bundling an encPayload string with merchant and transaction details.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

data class VSPStopPaymentRequest(
    val encPayload: String,
    val merchantInfo: VSPMerchantInfo,
    val transactionInfo: VSPTransactionInfo
)
