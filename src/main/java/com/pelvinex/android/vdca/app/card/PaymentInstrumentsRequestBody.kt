package com.pelvinex.android.vdca.app.card

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument

/** Body of the payment instruments (v2) call; carries the card to add, as the add-card request (AddCardRequest) does. */
data class PaymentInstrumentsRequestBody(
    @SerializedName("filter") val filter: PaymentInstrumentFilter?,
    @SerializedName("paymentInstrument") val paymentInstrument: PaymentInstrument? = null
)
