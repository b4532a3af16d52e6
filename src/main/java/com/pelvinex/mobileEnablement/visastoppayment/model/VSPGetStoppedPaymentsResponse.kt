package com.pelvinex.mobileEnablement.visastoppayment.model

import com.google.gson.annotations.SerializedName

/**
 * Response listing the stopped payments
 * @property stoppedPayments List<VSPStoppedPayment> Stopped payments
 * @constructor
 */
data class VSPGetStoppedPaymentsResponse(@SerializedName("searchedStopInstructions") val stoppedPayments: List<VSPStoppedPayment>)
