/*
 * Wraps the single string payload sent to request stopped payments.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

data class VSPGetStoppedPaymentsRequest(val encPayload: String)
