/*
 * AuthStateIdle is a plain SimState; AuthStateDone is open, holding success and failure objects.
 */
package com.pelvinex.android.vdca.app.state

interface AuthState : SimState {
    object AuthStateIdle : SimState

    interface AuthStateDone : AuthState {
        object AuthStateDoneSuccess : AuthStateDone
        object AuthStateDoneFailure : AuthStateDone
    }
}
