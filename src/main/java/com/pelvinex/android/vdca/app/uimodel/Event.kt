package com.pelvinex.android.vdca.app.uimodel

sealed class Event<out T> {
    companion object Factory {
        fun <T> createEmptyEvent(): EmptyEvent<T> =
            EmptyEvent()

        fun <T> createValueEvent(value: T): ValueEvent<T> =
            ValueEvent(value)

        fun <T> createItemEvent(item: T): ItemEvent<T> =
            ItemEvent(item)

        fun <T> createCountEvent(count: Int? = null): IndexedEvent<T> =
            IndexedEvent(count)
    }

    class EmptyEvent<out T> internal constructor() : Event<T>()
    class ValueEvent<out T> internal constructor(val value: T) : Event<T>()
    class ItemEvent<out T> internal constructor(val item: T) : Event<T>()
    class IndexedEvent<out T>(val count: Int?) : Event<T>()

    /** A request runs; its result comes as a later event. */
    object Loading : Event<Nothing>()

    /** A request failed; [messageId] is the string resource that describes the failure. */
    class Failed(val messageId: Int) : Event<Nothing>()
}
