package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * Answer to a fraud case update. The app only passes it on; it reads none of its fields.
 */
class AlertResponse
