package com.pelvinex.mobileEnablement.displayCardWeb

/**
 * Error reported by the web SDK.
 *
 * @param type: Type of exception
 * @param code: Error code
 * @param description: Error message
 * @param correlationId: Correlation Id
 * @param source: Module that threw the exception
 */
data class VisaWebSdkError(
    val type: String,
    val code: String,
    val description: String,
    val correlationId: String,
    val source: String
)
