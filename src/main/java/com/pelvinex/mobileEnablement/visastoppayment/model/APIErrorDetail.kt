package com.pelvinex.mobileEnablement.visastoppayment.model

import java.io.Serializable

/**
 * Error details
 * @property httpStatus String Http error Status
 * @property message String Error message
 * @property correlationId String Correlation Id
 * @property requestId String Request Id
 * @property errorMessages List<ErrorMessage>? List of Errors
 * @constructor
 */
internal data class APIErrorDetail (
        val httpStatus : String,
        val message : String,
        val reason : String?,
        val correlationId : String,
        val requestId : String,
        val errorMessages : List<ErrorMessage>?): Serializable
