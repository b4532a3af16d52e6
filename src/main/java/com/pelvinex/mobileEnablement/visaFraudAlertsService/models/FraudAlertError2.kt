package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * Answer to registering for fraud alerts. The app only passes it on; it reads none of its fields.
 */
class FraudAlertError2
