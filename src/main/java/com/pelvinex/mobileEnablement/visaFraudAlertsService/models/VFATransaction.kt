package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A transaction of a fraud case that the user reviews.
 */
@Parcelize
data class VFATransaction(
    val id: String,
    val amount: Double,
    val currencyCode: String,
    val merchantName: String?,
    val transactionDate: String,
    val merchantCity: String?,
    val merchantRegion: String?,
    val merchantCountryCode: String?,
    val status: String?,
    val purchaseMethod: VFAPurchaseMethod?
) : Parcelable
