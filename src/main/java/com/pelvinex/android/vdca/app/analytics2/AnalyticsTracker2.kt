package com.pelvinex.android.vdca.app.analytics2

import com.pelvinex.android.vdca.app.analytics3.AnalyticsSource
import java.util.Date

/** Measures how long the app takes from the splash screen to the first screen after it. */
class AnalyticsTracker2 private constructor() {

    private var launchStart: Date? = null

    fun onAppLaunch() {
        launchStart = Date()
        AnalyticsTracker.trackSplashScreen()
    }

    fun launch(source: AnalyticsSource, screen: String) {
        val start = launchStart ?: return
        launchStart = null
        AnalyticsTracker.trackTimedEvent(source, screen, System.currentTimeMillis() - start.time, start)
    }

    companion object {
        private val instance = AnalyticsTracker2()

        @JvmStatic
        fun getInstance(): AnalyticsTracker2 = instance
    }
}
