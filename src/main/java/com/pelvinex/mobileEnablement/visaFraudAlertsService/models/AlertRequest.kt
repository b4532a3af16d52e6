package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * Fraud case update sent to the backend as an encrypted payload.
 */
data class AlertRequest(val encryptedPayload: String)
