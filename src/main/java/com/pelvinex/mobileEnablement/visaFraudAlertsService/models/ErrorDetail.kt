package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * One entry of the details list of an [ErrorResponse]; message may be null.
 */
data class ErrorDetail(
    val message: String?,
    val location: String?
)
