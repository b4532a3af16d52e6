/*
 * Defines a closed set of load states: an idle singleton, navigation and load events as
 * singletons, and load and save outcomes that carry a message on success or a Throwable on
 * failure. Each data class overrides toString with a short form.
 */
package com.pelvinex.android.vdca.app.result

sealed interface LoadState : Tag {
    object Idle : LoadState

    sealed interface NavigationEvent : LoadState {
        object NavigateBack : NavigationEvent
        object NavigateHome : NavigationEvent
    }

    sealed interface LoadOutcome : LoadState {
        /**
         * LoadSuccess and SaveSuccess both print as "Success(message=...)", and the failures share
         * "Failed(error=...)", so logged text alone does not tell a load from a save.
         */
        data class LoadSuccess(val message: String) : LoadOutcome {
            override fun toString(): String = "Success(message=$message)"
        }

        data class LoadFailure(val error: Throwable) : LoadOutcome {
            override fun toString(): String = "Failed(error=$error)"
        }
    }

    sealed interface LoadEvent : LoadState {
        object LoadStart : LoadEvent
        object LoadRefresh : LoadEvent
        object LoadCancel : LoadEvent
        object LoadRetry : LoadEvent
    }

    sealed interface SaveOutcome : LoadState {
        data class SaveSuccess(val message: String) : SaveOutcome {
            override fun toString(): String = "Success(message=$message)"
        }

        data class SaveFailure(val error: Throwable) : SaveOutcome {
            override fun toString(): String = "Failed(error=$error)"
        }
    }
}
