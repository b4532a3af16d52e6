/*
 * Card idle state plus a sealed add/remove action pair, all CardState.
 */
package com.pelvinex.android.vdca.app.state

interface CardState : SimState {
    object CardIdle : CardState

    sealed interface CardAction : CardState {
        object CardActionAdd : CardAction
        object CardActionRemove : CardAction
    }
}
