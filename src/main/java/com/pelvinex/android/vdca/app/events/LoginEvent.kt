package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.state.SimState

/** Analytics events of the sign-in screen. */
sealed interface LoginEvent : SimState {
    object ScreenViewed : LoginEvent

    sealed interface Click : LoginEvent {
        object SignIn : Click
        object Close : Click
    }
}
