package com.pelvinex.android.vdca.app.navigation3

import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError

sealed class StopPaymentState {
    object IdleState : StopPaymentState()
    object LoadingState : StopPaymentState()
    object SuccessState : StopPaymentState()
    data class vspInitializeFailure(val error: VSPError) : StopPaymentState()
    data class reactiveSubscriptionFailure(val error: VSPError) : StopPaymentState()
    data class stopPaymentFailure(val error: VSPError) : StopPaymentState()
}
