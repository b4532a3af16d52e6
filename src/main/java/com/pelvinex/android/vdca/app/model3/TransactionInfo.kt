/*
 * Gson model for a transaction's timestamp, amount and currency.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName

/**
 * Only the timestamp is nullable or reassignable.
 */
data class TransactionInfo(@SerializedName("TransactionTimeStamp") var timeStamp: String?,
                           @SerializedName("TransactionAmount") val amount: String,
                           @SerializedName("TransactionCurrency") val currencyCode: String)
