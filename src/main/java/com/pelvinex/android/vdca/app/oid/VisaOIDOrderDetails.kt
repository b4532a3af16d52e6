/*
 * List of order items; a null list and an empty list remain distinct values.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDOrderDetails(
    var item: List<VisaOIDItemDetails>? = null
)
