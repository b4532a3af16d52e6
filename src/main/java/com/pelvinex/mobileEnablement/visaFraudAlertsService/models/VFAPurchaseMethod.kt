package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * How a reviewed transaction was made.
 */
enum class VFAPurchaseMethod {
    RECURRING,
    ONLINE,
    MAIL,
    IN_PERSON,
    PHONE,
    OTHER
}
