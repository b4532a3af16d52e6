/*
 * Wraps a conflated broadcast channel. send keeps only its latest value without suspending, and
 * awaitFirst reads one value.
 */
package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import java.util.concurrent.CancellationException

class ConflatedChannelHolder<O> {
    private val channel = ConflatedBroadcastChannel<O>()

    fun send(value: O) {
        channel.trySend(value)
    }

    fun cancel(cause: CancellationException? = null) {
        channel.cancel(cause)
    }

    suspend fun awaitFirst(): O {
        val subscription = channel.openSubscription()
        // Cancelling in finally releases the subscription whether receive returns, throws or is
        // cancelled.
        return try { subscription.receive() } finally { subscription.cancel() }
    }
}
