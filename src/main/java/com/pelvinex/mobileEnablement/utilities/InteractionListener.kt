package com.pelvinex.mobileEnablement.utilities

import java.util.concurrent.CopyOnWriteArrayList

/** Told of each user interaction, e.g. to restart the session inactivity timer. */
abstract class InteractionListener {

    abstract fun onInteraction()

    fun prepare() = onInteraction()

    fun onContentReady() = onInteraction()

    fun refresh() = onInteraction()

    /** The listeners the app registered; an interaction reaches each of them. */
    class Registry internal constructor() : InteractionListener() {
        private val listeners = CopyOnWriteArrayList<InteractionListener>()

        fun add(listener: InteractionListener) {
            listeners.add(listener)
        }

        override fun onInteraction() {
            listeners.forEach { it.onInteraction() }
        }
    }

    companion object {
        @JvmStatic
        val registry: Registry = Registry()

        val instance: InteractionListener?
            @JvmName("instanceValue") get() = registry

        @JvmStatic
        fun getInstance(): InteractionListener? = registry

        fun instance(): InteractionListener? = registry
    }
}
