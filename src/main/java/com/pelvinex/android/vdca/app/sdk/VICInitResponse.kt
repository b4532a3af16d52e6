/*
 * Wraps a single signedNonce string as an immutable value with data-class equality.
 */
package com.pelvinex.android.vdca.app.sdk

data class VICInitResponse(val signedNonce: String)
