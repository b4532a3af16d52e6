package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * Registration for fraud alerts. The app only passes it on; it reads none of its fields.
 */
class FraudAlert
