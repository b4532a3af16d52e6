/*
 * Request body with an encrypted payload and nonce, exposed as Java fields.
 */
package com.pelvinex.android.vdca.app.payload4

data class BindEncryptPayloadRequest(
    @JvmField val encPayload: String,
    @JvmField val encNonce: String
)
