package com.pelvinex.android.vdca.app.events

/** Screen lifecycle events published on the event channel. */
sealed class ScreenEvent {
    object Opened : ScreenEvent()

    sealed class Exit : ScreenEvent() {
        object Back : Exit()
    }
}
