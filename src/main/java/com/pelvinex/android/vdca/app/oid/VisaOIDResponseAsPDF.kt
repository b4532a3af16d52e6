/*
 * PDF response pairing a content type with the document data, both held as required strings.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDResponseAsPDF(
    var pDFContentType: String,
    var pDFData: String,
)
