/*
 * Mutable currency and Double amount pair, compared by value as a data class.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDSubtotal(var currency: String, var amount:Double)
