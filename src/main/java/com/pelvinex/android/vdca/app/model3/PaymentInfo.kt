/*
 * Card details; only cardLast4 has an explicit JSON name, and the other two use their property
 * names.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName

data class PaymentInfo (
    var cardNumber : String?,
    var cardId : String?,
    @SerializedName("CardLast4")
    val cardLast4 : String?
)
