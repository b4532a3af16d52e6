package com.pelvinex.android.vdca.app.analytics6

import com.pelvinex.android.vdca.app.decode.CardListSource

interface EventStore<T> {
    fun sendBatch(cards: T)

    fun logEvent(eventName: String, eventLabel: String)

    /** Posts one event; the same as sending it as a batch of its own. */
    fun post(cards: T) = sendBatch(cards)

    companion object {
        /** The store the screens' navigation events are posted to (the one ReflectiveStringDecoder keeps). */
        fun events(): EventStore<CardListSource> = ReflectiveStringDecoder.INSTANCE.getState()
    }
}
