/*
 * Dispatches each coroutine block to a single-thread executor whose workers are daemon threads
 * named from a shared counter; instances come only from create(), because the constructor is
 * private.
 */
package com.pelvinex.android.vdca.app.coroutines

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * A dispatcher that runs blocks on single-threaded pools of daemon worker threads.
 */
internal class CommonPoolDispatcher private constructor() : ExecutorCoroutineDispatcher() {
    override val executor: Executor
            get() = Executors.newFixedThreadPool(1, ::createWorkerThread)

    /**
     * Shared by every thread this dispatcher creates, so names run CommonPool-worker-1,
     * CommonPool-worker-2 and so on without repeating within one instance.
     */
    private val threadCounter = AtomicInteger()

    override fun close() {
        (executor as ExecutorService).shutdown()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }

    private fun createWorkerThread(runnable: Runnable): Thread {
        // Daemon status lets the process exit while these workers are idle or still running.
        return Thread(runnable, "CommonPool-worker-" + threadCounter.incrementAndGet()).apply { isDaemon = true }
    }

    companion object {
        fun create(): CommonPoolDispatcher = CommonPoolDispatcher()
    }
}
