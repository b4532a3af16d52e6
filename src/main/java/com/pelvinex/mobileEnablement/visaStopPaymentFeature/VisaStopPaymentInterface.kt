/*
 * Declares the operations a stop-payment client exposes; none returns a value, so results reach
 * the caller through the listener held in the listener property.
 */
package com.pelvinex.mobileEnablement.visaStopPaymentFeature

import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPReactivatePaymentRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentRequest

interface VisaStopPaymentInterface {

    val listener:VisaStopPaymentListener
    fun initialize()
    fun stopPayment(request: VSPStopPaymentRequest)
    fun reactivatePayment(request: VSPReactivatePaymentRequest)
    fun getStoppedPayments(request: VSPGetStoppedPaymentsRequest)
}
