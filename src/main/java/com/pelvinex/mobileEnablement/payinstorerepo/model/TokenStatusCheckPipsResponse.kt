/*
 * Gson maps the JSON key paymentInstrumentDetails onto allTokensDetails, and that list may be
 * null.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.google.gson.annotations.SerializedName

data class TokenStatusCheckPipsResponse(
    @SerializedName(value = "paymentInstrumentDetails")
    val allTokensDetails: ArrayList<TokenStatusCheck>?,
)
