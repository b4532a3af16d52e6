package com.pelvinex.android.vdca.app.analytics

import java.util.Locale

/** Names of the events logged through the event-logging service, next to their [AnalyticsEventType]. */
enum class AnalyticsEventName {
    SIM_LOGIN_OLDTENANCY;

    fun getEvent(): String = name.lowercase(Locale.ROOT)
}
