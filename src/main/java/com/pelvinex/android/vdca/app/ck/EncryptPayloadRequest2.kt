/*
 * Request body that holds a single encNonce string and does no checks of its own.
 */
package com.pelvinex.android.vdca.app.ck

data class EncryptPayloadRequest(
    val encNonce: String
)
