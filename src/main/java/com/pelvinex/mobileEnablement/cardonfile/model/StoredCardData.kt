/*
 * Bundles a VCFMerchantsAndPaysList with a PaymentInstrument2, and both are required, non-null
 * values.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

import com.pelvinex.android.vdca.app.checkout.PaymentInstrument2

data class StoredCardData(
    val merchantsAndPaysList:  VCFMerchantsAndPaysList,
    val paymentInstrument: PaymentInstrument2,
)
