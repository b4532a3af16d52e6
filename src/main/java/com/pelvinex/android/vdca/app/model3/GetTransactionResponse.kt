/*
 * One transaction, mapped from capitalized JSON keys. Only status is declared non-null; id and the
 * nested payment, merchant, transaction, reason and error objects may be null.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName

internal data class GetTransactionResponse(
    @SerializedName("Id")
    val id: String?,

    @SerializedName("Status")
    val status: String,

    @SerializedName("PaymentInfo")
    val paymentInfo: PaymentInfo?,

    @SerializedName("MerchantInfo")
    val merchantInfo: MerchantInfo?,

    @SerializedName("TransactionInfo")
    val transactionInfo: TransactionInfo?,

    @SerializedName("Reason")
    var reason: Reason?,

    @SerializedName("Error")
    var error: Error?
)
