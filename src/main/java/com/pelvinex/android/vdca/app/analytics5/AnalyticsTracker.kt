/*
 * By default both onResult and track forward the SimState to handleEvent, so an implementer need
 * only supply that one method.
 */
package com.pelvinex.android.vdca.app.analytics5

import com.pelvinex.android.vdca.app.analytics9.ResultCallback
import com.pelvinex.android.vdca.app.state.SimState

/**
 * Receives [SimState] results for analytics tracking.
 */
interface AnalyticsTracker : ResultCallback<SimState> {

    fun handleEvent(message: Any?)

    override fun onResult(value: SimState) = handleEvent(value)

    fun track(event: SimState) = handleEvent(event)
}
