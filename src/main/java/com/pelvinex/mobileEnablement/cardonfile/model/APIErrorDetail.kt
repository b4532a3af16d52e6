/*
 * Carries error details as a Serializable value, where reason and errorMessages may be null and
 * every other field is required.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

import java.io.Serializable

data class APIErrorDetail(
    val httpStatus: String,
    val message: String,
    val reason: String?,
    val correlationId: String,
    val requestId: String,
    val errorMessages: List<ErrorMessage>?
) : Serializable
