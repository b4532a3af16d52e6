package com.pelvinex.android.vdca.app.card

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import java.io.Serializable

/** The payment instruments (v2) the server returns for a user; an add names the card it added by its pan guid (as the legacy add's CardArtInfo does). */
data class PaymentInstrumentsResponse(
    @SerializedName("paymentInstruments") val paymentInstruments: List<PaymentInstrument>?,
    @SerializedName("panGuid") val panGuid: String? = null
) : Serializable
