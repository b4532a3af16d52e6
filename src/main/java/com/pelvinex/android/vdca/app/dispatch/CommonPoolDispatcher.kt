/*
 * Runs coroutines on a fixed pool of daemon threads: getInstance returns one shared dispatcher,
 * while create builds a separate one with its own pool. dispatch hands each block straight to the
 * executor, and close shuts down only that instance's pool.
 */
package com.pelvinex.android.vdca.app.dispatch

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

internal class CommonPoolDispatcher private constructor() : ExecutorCoroutineDispatcher() {

    private val threadCounter = AtomicInteger()

    /**
     * THREAD_POOL_SIZE is 1, so blocks on one instance run one at a time in submission order.
     */
    override val executor: Executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, ::newThread)

    override fun close() {
        (executor as ExecutorService).shutdown()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }

    private fun newThread(runnable: Runnable) = Thread(
            runnable,
            "$DISPATCHER_NAME-worker-" + threadCounter.incrementAndGet()
    ).apply {
        // Daemon threads do not keep the JVM alive when close is never called.
        isDaemon = true
    }

    companion object Factory {

        fun getInstance() = WORKER

        fun create() = CommonPoolDispatcher()

        private val WORKER = CommonPoolDispatcher()

        private const val THREAD_POOL_SIZE = 1

        private const val DISPATCHER_NAME = "CommonPool"
    }
}
