/*
 * Serializable error detail from an API response: HTTP status, message, optional reason,
 * correlation and request ids, and an optional list of per-location error messages.
 */
package com.pelvinex.mobileEnablement.displayCardService.model

import java.io.Serializable

data class APIErrorDetail2 (
    val httpStatus: String,
    val message: String,
    val reason: String? = null,
    val correlationId: String,
    val requestId: String,
    val errorMessages: List<ErrorMessage2>? = null
) : Serializable {
    override fun toString(): String =
        "APIErrorDetail(httpStatus=$httpStatus, message=$message, reason=$reason, correlationId=$correlationId, requestId=$requestId, errorMessages=$errorMessages)"
}
