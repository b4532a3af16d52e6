package com.pelvinex.android.vdca.app.card

import com.google.gson.annotations.SerializedName

/** Body of the payment instruments (v2) call. */
data class PaymentInstrumentsRequestBody(
    @SerializedName("filter") val filter: PaymentInstrumentFilter?
)
