package com.pelvinex.android.vdca.app.card

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import java.io.Serializable

/** Body of the update-card call: the payment instrument with its changed details (expiry, security code). */
data class UpdateCardRequest(
    @SerializedName("paymentInstrument") val paymentInstrument: PaymentInstrument
) : Serializable
