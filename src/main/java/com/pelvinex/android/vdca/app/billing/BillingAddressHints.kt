package com.pelvinex.android.vdca.app.billing

/**
 * Hint and helper text (first, second) for each billing address field.
 */
data class BillingAddressHints(
    val addressLine1: Pair<String?, String?>? = null,
    val addressLine2: Pair<String?, String?>? = null,
    val city: Pair<String?, String?>? = null,
    val state: Pair<String?, String?>? = null,
    val zipCode: Pair<String?, String?>? = null
)
