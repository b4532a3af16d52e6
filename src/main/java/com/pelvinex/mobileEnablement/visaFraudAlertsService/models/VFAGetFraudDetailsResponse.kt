package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * Details of a fraud case: the card it concerns and the transactions to review.
 */
data class VFAGetFraudDetailsResponse(
    val cardLabel: String?,
    val transactions: List<VFATransaction>
)
