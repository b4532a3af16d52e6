/*
 * Serializable, mutable record pairing a guid and product type with a registration flag.
 */
package com.pelvinex.android.vdca.app.registration

import java.io.Serializable

data class PaymentInstrumentInfo(
        var guid: String,
        var productType: String,
        var isRegistered: Boolean)
    : Serializable
