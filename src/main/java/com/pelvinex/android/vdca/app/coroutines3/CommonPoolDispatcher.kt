/*
 * Runs coroutine blocks through a fixed thread pool of one daemon thread, so its workers do not
 * keep the process alive. getInstance returns the single dispatcher created with the companion,
 * while newInstance builds a separate one on every call.
 */
package com.pelvinex.android.vdca.app.coroutines3

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class CommonPoolDispatcher private constructor() : ExecutorCoroutineDispatcher() {
    /**
     * Numbers worker threads in creation order, giving names like CommonPool-worker-1, then
     * CommonPool-worker-2.
     */
    private val threadCount = AtomicInteger()

    override val executor: Executor get() = Executors.newFixedThreadPool(1, ::newThread)

    override fun close() {
        (executor as ExecutorService).shutdown()
    }
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        (executor).execute(block)
    }

    companion object {
        private val instance = CommonPoolDispatcher()

        fun newInstance(): CommonPoolDispatcher = CommonPoolDispatcher()

        fun getInstance(): CommonPoolDispatcher = instance
    }

    private fun newThread(runnable: Runnable) = Thread(runnable, "CommonPool-worker-${threadCount.incrementAndGet()}").apply {
        isDaemon = true
    }
}
