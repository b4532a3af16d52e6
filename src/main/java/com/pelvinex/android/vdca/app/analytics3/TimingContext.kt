package com.pelvinex.android.vdca.app.analytics3

import java.util.Locale

typealias AnalyticsSource = TimingContext.AnalyticsSource

/** What a timed analytics event measures. */
class TimingContext private constructor() {

    enum class AnalyticsSource {
        APP_LAUNCH,
        API;

        val value: String = name.lowercase(Locale.ROOT).replace('_', ' ')
    }
}
