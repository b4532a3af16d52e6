package com.pelvinex.android.vdca.app.telemetry

enum class EventTarget {
    ANALYTICS,
    CRASHLYTICS
}
