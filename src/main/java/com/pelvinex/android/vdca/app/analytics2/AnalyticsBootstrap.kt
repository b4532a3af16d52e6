package com.pelvinex.android.vdca.app.analytics2

import com.pelvinex.vdca.analyticsShared.AnalyticsTrackerHolder

/** Lets the feature modules report through the application-wide event sink. */
object AnalyticsBootstrap {

    @JvmStatic
    fun start() {
        AnalyticsTrackerHolder.registerTracker(SessionManager.getSession())
    }
}
