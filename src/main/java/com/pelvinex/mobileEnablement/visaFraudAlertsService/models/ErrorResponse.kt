package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * Error body of a fraud-alerts API call, read with Gson.
 */
data class ErrorResponse(
    val errorCode: String?,
    val message: String?,
    val details: List<ErrorDetail>?
)
