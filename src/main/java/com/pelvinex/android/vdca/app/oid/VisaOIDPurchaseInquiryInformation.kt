/*
 * Purchase inquiry wrapper holding an optional digital receipt that is null by default.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDPurchaseInquiryInformation(
    var digitalReceipt: VisaOIDDigitalReceipt? = null,
)
