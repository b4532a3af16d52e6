/*
 * Wraps the list of transactions found under the JSON key Requests.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName

internal data class GetAllTransactionsResponse(
    @SerializedName("Requests")
    val transactions: List<GetTransactionResponse>
)
