package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.result.Tag

/** The events of the change-email screen, handed to the enrolment tracker. */
sealed class ScreenState : Tag {

    object Idle : ScreenState()

    sealed class Step : ScreenState() {
        object Skip : Step()
        object Start : Step()
    }

    sealed class Dialog : ScreenState() {
        object Retry : Dialog()
        object Skip : Dialog()
    }

    sealed class Result : ScreenState() {
        object Success : Result()
        data class Failure(val error: Throwable) : Result()
    }
}
