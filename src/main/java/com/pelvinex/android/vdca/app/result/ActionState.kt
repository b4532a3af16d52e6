/*
 * Defines a closed set of action states: a ready singleton, then nested groups for user events,
 * accept or reject choices and outcomes, where only a failure carries data, its Throwable.
 */
package com.pelvinex.android.vdca.app.result

sealed interface ActionState : Tag {
    object Ready : ActionState

    sealed interface ActionEvent : ActionState {
        object Submit : ActionEvent
        object Confirm : ActionEvent
        object Cancel : ActionEvent
        object Retry : ActionEvent
        object Dismiss : ActionEvent
    }

    sealed interface ActionChoice : ActionState {
        object Accept : ActionChoice
        object Reject : ActionChoice
    }

    sealed interface ActionOutcome : ActionState {
        object Pending : ActionOutcome

        /**
         * toString prints the short form "Failed(error=...)" rather than the class name.
         */
        data class ActionFailure(val error: Throwable) : ActionOutcome {
            override fun toString(): String = "Failed(error=$error)"
        }
    }
}
