/*
 * Runs coroutines on one daemon thread: dispatch hands every block to a single-thread pool
 * whatever the context, and close shuts that pool down.
 */
package com.pelvinex.android.vdca.app.crash2

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ExecutorCoroutineDispatcher

class DaemonDispatcher : ExecutorCoroutineDispatcher() {
    /**
     * Numbers thread names from 1; a new thread, and the next number, appears only if the single
     * worker dies.
     */
    private val threadCounter = AtomicInteger()
    override val executor: Executor = Executors.newFixedThreadPool(1) {r ->
            val thread = Thread(r, "${threadCounter.incrementAndGet()}")
            thread.isDaemon = true
            thread
        }

    override fun close() {
        (executor as ExecutorService).shutdown()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }
}
