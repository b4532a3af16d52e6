package com.pelvinex.android.vdca.app.screens

/** Events the fraud alerts service records while it initializes the SDK and runs its requests. */
sealed class FraudStateEvent {

    sealed class InitEvent : FraudStateEvent() {
        data class InitStartEvent(val startTime: Long) : InitEvent()
        object InitSuccessEvent : InitEvent()
        data class InitFailureEvent(val code: String) : InitEvent()
    }

    sealed class FraudRequestEvent : FraudStateEvent() {
        object RegisterStartEvent : FraudRequestEvent()
        object RegisterSuccessEvent : FraudRequestEvent()
        data class RegisterFailureEvent(val code: String, val description: String, val details: String) : FraudRequestEvent()

        object GetDetailsStartEvent : FraudRequestEvent()
        object GetDetailsSuccessEvent : FraudRequestEvent()
        data class GetDetailsFailureEvent(val code: String, val description: String, val details: String) : FraudRequestEvent()

        object ReportStartEvent : FraudRequestEvent()
        object ReportSuccessEvent : FraudRequestEvent()
        data class ReportFailureEvent(val code: String, val description: String, val details: String) : FraudRequestEvent()
    }
}
