/*
 * Serializable error details from an API response; only reason and errorMessages may be null, and
 * every field can be reassigned.
 */
package com.pelvinex.android.vdca.app.oid

import java.io.Serializable

data class APIErrorDetail(
    var httpStatus: String,
    var message: String,
    var reason: String?,
    var correlationId: String,
    var requestId: String,
    var errorMessages: List<ErrorMessage>?
) : Serializable
