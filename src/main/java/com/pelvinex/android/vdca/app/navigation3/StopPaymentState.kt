/*
 * Models the stop-payment flow as idle, loading or success, or as one of three failures, each
 * carrying the VSPError of the step that failed.
 */
package com.pelvinex.android.vdca.app.navigation3

import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError

sealed class StopPaymentState {
    object IdleState : StopPaymentState()
    object LoadingState : StopPaymentState()
    object SuccessState : StopPaymentState()
    data class VspInitializeFailure(val error: VSPError) : StopPaymentState()
    data class ReactiveSubscriptionFailure(val error: VSPError) : StopPaymentState()
    data class StopPaymentFailure(val error: VSPError) : StopPaymentState()
}
