package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * A fraud case the details are fetched for, named by its id.
 */
data class FraudAlertSummary(val id: String)
