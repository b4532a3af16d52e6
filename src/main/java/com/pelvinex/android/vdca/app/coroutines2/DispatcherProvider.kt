/*
 * DispatcherProvider is a coroutine dispatcher backed by a single-thread pool, so every dispatched
 * block runs serially in submission order. getInstance returns one shared dispatcher, while
 * newInstance creates an independent one with its own thread and counter. close shuts down that
 * instance's pool. On the shared instance this affects every caller.
 */
package com.pelvinex.android.vdca.app.coroutines2

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class DispatcherProvider private constructor() : ExecutorCoroutineDispatcher() {

    companion object {
        private val instance = DispatcherProvider()

        fun getInstance(): DispatcherProvider {
            return instance
        }

        fun newInstance(): DispatcherProvider {
            return DispatcherProvider()
        }
    }

    private val threadCount = AtomicInteger()

    // one daemon worker, numbered for easier identification
    override val executor: Executor =
        Executors.newFixedThreadPool(1, (ThreadFactory { r -> createThread(r) }))

    private fun createThread(runnable: Runnable): Thread {
        val thread =
            Thread(runnable, "CommonPool-worker-" + threadCount.incrementAndGet())
        // Daemon workers do not keep the JVM alive while idle.
        thread.isDaemon = true
        return thread
    }

    /**
     * shutdown lets queued blocks finish, but it rejects any new dispatch with
     * RejectedExecutionException.
     */
    override fun close() {
        (executor as ExecutorService).shutdown()
    }

    /**
     * The context is ignored, so every block goes straight to the single worker.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) =
        executor.execute(block)
}
