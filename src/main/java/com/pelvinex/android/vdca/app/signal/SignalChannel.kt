package com.pelvinex.android.vdca.app.signal

import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/** The app-wide conflated signal channel held by [ChannelHolder]. */
object SignalChannel {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun channel(): ConflatedBroadcastChannel<Boolean> =
        ChannelHolder.getChannel() as ConflatedBroadcastChannel<Boolean>
}
