package com.pelvinex.android.vdca.app.billing

import java.io.Serializable

data class BillingAddress(
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val countryCode: String? = null
) : Serializable
