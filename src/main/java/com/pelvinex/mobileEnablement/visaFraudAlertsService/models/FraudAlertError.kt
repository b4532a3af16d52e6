package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * A failed fraud-alerts call: its type, the reported code and description, and the correlation id of the session.
 */
class FraudAlertError(
    private val type: FraudErrorCode,
    private val code: String,
    private val description: String,
    private val correlationId: String
) {
    fun type(): FraudErrorCode = type

    fun code(): String = code

    fun description(): String = description

    fun details(): String = correlationId

    override fun toString(): String =
        "FraudAlertError(type=$type, code=$code, description=$description, correlationId=$correlationId)"
}
