/*
 * Suspending function object that takes a CoroutineScope, the shape of a launch block. When run,
 * it sends ScreenEvent.Opened through EventTracker's channel.
 */
package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.events.ScreenEvent
import com.pelvinex.android.vdca.app.tracking.EventTracker
import kotlinx.coroutines.CoroutineScope

private class TrackEventSuspend : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventTracker.channel().send(ScreenEvent.Opened)
    }
}
