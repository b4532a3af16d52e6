package com.pelvinex.android.vdca.app.card

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import java.io.Serializable

/** The decrypted payment instrument list shown by the presentation screens. */
data class PresentationData(
    @SerializedName("paymentInstruments") val paymentInstruments: List<PaymentInstrument>?
) : Serializable
