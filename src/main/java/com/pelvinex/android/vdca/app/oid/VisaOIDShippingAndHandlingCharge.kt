/*
 * Holds a reassignable currency string and a Double amount, with value equality from the data
 * class.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDShippingAndHandlingCharge(var currency: String, var amount:Double)
