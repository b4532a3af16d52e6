package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Details of a fraud case: the card it concerns and the transactions to review.
 */
@Parcelize
data class VFAGetFraudDetailsResponse(
    val cardLabel: String?,
    val transactions: List<VFATransaction>
) : Parcelable
