/*
 * Holds the single non-null signed nonce string of an initialization response.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDInitializationResponse(
    val signedNonce: String
)
