/*
 * Merchant address and contact details; all eight fields are nullable strings defaulting to null,
 * and no format is checked here.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDMerchantInformation(
    var merchantStreetAddress: String? = null,
    var merchantCity: String? = null,
    var merchantState: String? = null,
    var merchantPostalCode: String? = null,
    var merchantCountryCode: String? = null,
    var merchantURL: String? = null,
    var merchantContactPhone: String? = null,
    var visaMerchantName: String? = null,
)
