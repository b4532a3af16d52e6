package com.pelvinex.android.vdca.app.card

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Narrows the payment instrument list the server returns; a null field means no restriction on it. */
data class PaymentInstrumentFilter(
    @SerializedName("paymentInstrumentTypes") val paymentInstrumentTypes: List<String>? = null,
    @SerializedName("statuses") val statuses: List<String>? = null
) : Serializable
