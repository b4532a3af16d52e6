package com.pelvinex.android.vdca.app.analytics4

import com.pelvinex.android.vdca.app.result.Tag

/** Receives the screen, action and result events of the enrolment screens for tracking. */
interface EnrollObserver {

    fun track(event: Tag)

    fun send(event: Tag) = track(event)
}
