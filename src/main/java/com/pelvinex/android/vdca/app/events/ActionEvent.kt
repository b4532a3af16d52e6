package com.pelvinex.android.vdca.app.events

/** User actions published on the event channel. */
sealed class ActionEvent {
    sealed class Navigation : ActionEvent() {
        object Back : Navigation()
    }
}
