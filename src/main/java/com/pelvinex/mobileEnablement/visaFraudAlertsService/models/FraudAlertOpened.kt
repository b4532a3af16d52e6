package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * Result of initializing the fraud-alerts service.
 */
data class FraudAlertOpened(val signedNonce: String)
