/*
 * Carries the flow's starting values, including the fraud-details response and a flag for hiding
 * the final flow screen.
 */
package com.pelvinex.android.vdca.app.viva

import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse

data class StartData(
    val productName: String,
    val encPayload: String,
    val locale: String,
    val response: VFAGetFraudDetailsResponse,
    val shouldHideFinalFlowScreen: Boolean,
)
