/*
 * Serializable error entry pairing an optional message with a required, reassignable location
 * string.
 */
package com.pelvinex.android.vdca.app.oid

import java.io.Serializable

data class ErrorMessage(
    val message: String?,
    var location: String,
) : Serializable
