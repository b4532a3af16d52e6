/*
 * Receives the outcome of each VisaStopPaymentInterface operation as a pair of success and failure
 * callbacks, with every failure carrying a VSPError. Every callback passes back the interface that
 * produced it, letting one listener serve several clients.
 */
package com.pelvinex.mobileEnablement.visaStopPaymentFeature

import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPInitResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentResponse

interface VisaStopPaymentListener {

    fun initializationSuccess(paymentInterface: VisaStopPaymentInterface,response: VSPInitResponse)

    fun initializationFailure(paymentInterface: VisaStopPaymentInterface,error: VSPError)

    fun stopPaymentSuccess(paymentInterface: VisaStopPaymentInterface,response: VSPStopPaymentResponse)
    fun stopPaymentFailure(paymentInterface: VisaStopPaymentInterface, error: VSPError)
    /**
     * Unlike the other success callbacks, reactivation reports no response object, only the
     * interface.
     */
    fun reactivatePaymentSuccess(paymentInterface: VisaStopPaymentInterface)
    fun reactivatePaymentFailure(paymentInterface: VisaStopPaymentInterface, error: VSPError)
    fun getStoppedPaymentsSuccess(paymentInterface: VisaStopPaymentInterface,response: VSPGetStoppedPaymentsResponse)
    fun getStoppedPaymentsFailure(paymentInterface: VisaStopPaymentInterface, error: VSPError)
}
