/*
 * ContactIdle is only a SimState; sealed ContactDone has just a success case, and sealed
 * ContactAction covers save and delete.
 */
package com.pelvinex.android.vdca.app.state

interface ContactState : SimState {
    object ContactIdle : SimState

    sealed interface ContactDone : ContactState {
        object ContactDoneSuccess : ContactDone
    }

    sealed interface ContactAction : ContactState {
        object ContactActionSave : ContactAction
        object ContactActionDelete : ContactAction
    }
}
