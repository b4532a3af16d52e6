package com.pelvinex.mobileEnablement.mepAnalytics.database

/** Upload state of a stored analytics event. */
enum class EventStatus {
    READY,
    SENDING
}
