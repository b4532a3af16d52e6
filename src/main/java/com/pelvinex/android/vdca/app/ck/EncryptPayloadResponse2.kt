/*
 * Mutable holder for the encPayLoad and prefix strings, which are returned together.
 */
package com.pelvinex.android.vdca.app.ck

data class EncryptPayloadResponse(
    var encPayLoad: String,
    var prefix: String
)
