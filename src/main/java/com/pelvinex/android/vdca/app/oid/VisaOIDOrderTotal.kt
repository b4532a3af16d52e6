/*
 * Order total with a required currency string and an amount held as a Double.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDOrderTotal(
    var currency: String,
    var amount: Double
)
