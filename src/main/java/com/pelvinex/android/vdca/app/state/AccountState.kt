/*
 * AccountIdle is only a SimState, not an AccountState; sealed AccountAction covers login and
 * logout.
 */
package com.pelvinex.android.vdca.app.state

interface AccountState : SimState {
    object AccountIdle : SimState

    sealed interface AccountAction : AccountState {
        object AccountActionLogin : AccountAction
        object AccountActionLogout : AccountAction
    }
}
