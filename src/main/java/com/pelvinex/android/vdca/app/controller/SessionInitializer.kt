/*
 * Dispatches an abandonment analytics event built from an empty AnalyticsEvent builder, then hands
 * the current activity to SessionHelper.onSessionExpired. The event is sent before expiry handling
 * starts.
 */
package com.pelvinex.android.vdca.app.controller

import android.content.Context
import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.address.ActivityTracker
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.events.AbandonmentEvent

@Suppress("NestedLambdaShadowedImplicitParameter", "ObjectPropertyName")
object SessionInitializer : () -> Unit {

    override operator fun invoke() {
        initialize()
    }

    fun initialize() {
        SessionManager.instance.dispatchEvent(
                AbandonmentEvent(
                        AnalyticsEvent.AnalyticsEventBuilder()
                                .build()
                )
        )

        // A null currentActivity passes through the nullable cast as null instead of throwing.
        SessionHelper.onSessionExpired(ActivityTracker.currentActivity as Context?)
    }

}
