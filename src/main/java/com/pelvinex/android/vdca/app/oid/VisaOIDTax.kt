/*
 * Mutable currency and Double amount pair; two instances with equal fields are equal.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDTax(var currency: String, var amount:Double)
