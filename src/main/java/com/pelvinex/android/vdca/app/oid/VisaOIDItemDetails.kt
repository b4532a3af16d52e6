/*
 * One receipt line item; every field is nullable and defaults to null, including quantity and
 * price.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDItemDetails(
    var itemDescription: String? = null,
    var artistOrSeller: String? = null,
    var itemType: String? = null,
    var quantity: Int? = null,
    var price: VisaOIDPrice? = null,
)
