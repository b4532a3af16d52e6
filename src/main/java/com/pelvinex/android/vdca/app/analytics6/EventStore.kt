package com.pelvinex.android.vdca.app.analytics6

interface EventStore<T> {
    fun sendBatch(cards: T)

    fun logEvent(eventName: String, eventLabel: String)
}
