/*
 * Payment states: an idle SimState, sealed start/cancel steps, confirm/reject actions, and results
 * where success carries a message string and failure a Throwable, so exhaustive when branches can
 * cover each sealed group.
 */
package com.pelvinex.android.vdca.app.state

interface PaymentState : SimState {
    object PaymentIdle : SimState

    sealed interface PaymentStep : PaymentState {
        object PaymentStepStart : PaymentStep
        object PaymentStepCancel : PaymentStep
    }

    sealed interface PaymentAction : PaymentState {
        object PaymentActionConfirm : PaymentAction
        object PaymentActionReject : PaymentAction
    }

    sealed interface PaymentResult : PaymentState {
        data class Success(val message: String) : PaymentResult
        data class Failed(val errorMessage: Throwable) : PaymentResult
    }
}
