/*
 * Pairs a wallet list, which Gson reads from the JSON key "wallets", with a PaymentInstrument2
 * value.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.checkout.PaymentInstrument2

data class VCFMerchantsAndPaysResponse(
    @SerializedName("wallets")
    val merchantsAndPaysList: VCFMerchantsAndPaysList,
    val paymentInstrument: PaymentInstrument2,
)
