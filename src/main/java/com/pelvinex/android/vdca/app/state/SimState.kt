/*
 * Root type extended by the account, auth, card and other state interfaces and received by
 * AnalyticsTracker, with an idle object, sealed next/back steps, a sealed action set and sealed
 * results.
 */
package com.pelvinex.android.vdca.app.state

import com.pelvinex.android.vdca.app.cardadded.model.ActivationType
import com.pelvinex.android.vdca.app.recovery.model.RecoveryType

interface SimState {
    object SimIdle : SimState

    sealed interface SimStep : SimState {
        object SimStepNext : SimStep
        object SimStepBack : SimStep
    }

    /**
     * SimAction extends AuthState, which itself extends SimState, so each action is both;
     * WelcomeSuccess carries a RecoveryType and SimSuccess an ActivationType.
     */
    sealed interface SimAction : AuthState {
        object SimStart : SimAction
        object SimRetry : SimAction
        object SimCancel : SimAction
        object SimSkip : SimAction
        object SimPause : SimAction
        object SimVerify : SimAction
        object SimOpen : SimAction
        object SimRefresh : SimAction
        object SimReset : SimAction
        object SimCheck : SimAction
        data class WelcomeSuccess(val type: RecoveryType) : SimAction
        data class SimSuccess(val type: ActivationType) : SimAction
        object SimClose : SimAction
    }

    /**
     * Success carries a message string and failure a Throwable.
     */
    sealed interface SimResult : SimState {
        data class SimResultSuccess(val message: String) : SimResult
        data class SimResultFailure(val error: Throwable) : SimResult
    }
}
