/*
 * Digital receipt in which every field is nullable and defaults to null, so an instance built with
 * no arguments is valid.
 */
package com.pelvinex.android.vdca.app.oid

/**
 * Line items nest under orderDetails, and the order total needs both a currency and a Double
 * amount.
 */
data class VisaOIDDigitalReceipt(
    var orderDateTime: String? = null,
    var orderNumber: String? = null,
    var subTotal: VisaOIDSubtotal? = null,
    var shippingAndHandlingCharge: VisaOIDShippingAndHandlingCharge? = null,
    var tax: VisaOIDTax? = null,
    var taxDescription: String? = null,
    var orderTotal: VisaOIDOrderTotal? = null,
    var orderDetails: VisaOIDOrderDetails? = null,
    var contactUs: String? = null,
    var websiteLink: String? = null,
)
