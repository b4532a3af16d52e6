package com.pelvinex.android.vdca.app.stoppayment3

import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError

/**
 * A stop-payment analytics entry that reports a failure; [error] is the error it carries.
 */
interface StopPaymentError : StopPaymentSummary {
    fun error(): VSPError
}
