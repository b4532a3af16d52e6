/*
 * ProfileIdle is only a SimState; sealed ProfileDone splits into success and failure objects.
 */
package com.pelvinex.android.vdca.app.state

interface ProfileState : SimState {
    object ProfileIdle : SimState

    sealed interface ProfileDone : ProfileState {
        object ProfileDoneSuccess : ProfileDone
        object ProfileDoneFailure : ProfileDone
    }
}
