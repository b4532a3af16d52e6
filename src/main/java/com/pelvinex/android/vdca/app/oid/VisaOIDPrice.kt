/*
 * Holds a currency string and a Double amount, both reassignable after construction.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDPrice(var currency: String, var amount:Double)
