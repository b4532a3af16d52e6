/*
 * TransferIdle is only a SimState, while sealed steps, send/cancel actions and done results,
 * success with a message or failure with a Throwable, are all TransferState.
 */
package com.pelvinex.android.vdca.app.state

interface TransferState : SimState {
    object TransferIdle : SimState

    sealed interface TransferStep : TransferState {
        object TransferStepStart : TransferStep
        object TransferStepEnd : TransferStep
    }

    sealed interface TransferAction : TransferState {
        object TransferActionSend : TransferAction
        object TransferActionCancel : TransferAction
    }

    sealed interface TransferDone : TransferState {
        data class Success(val message: String) : TransferDone
        data class Failed(val errorMessage: Throwable) : TransferDone
    }
}
