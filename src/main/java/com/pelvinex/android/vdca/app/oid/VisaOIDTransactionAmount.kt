/*
 * Read-only currency and Double amount pair; neither field changes once it is constructed.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDTransactionAmount(
    val currency    : String,
    val amount      : Double
)
