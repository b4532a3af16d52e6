/*
 * Response carrying one mutable encrypted payload string, with data-class equality.
 */
package com.pelvinex.android.vdca.app.payload4

data class BindEncryptPayloadResponse(
    var encPayload: String
)
