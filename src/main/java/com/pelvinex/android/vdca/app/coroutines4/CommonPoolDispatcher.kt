/*
 * Runs coroutine blocks on one daemon worker thread: dispatch ignores the context and hands each
 * block to a fixed pool of one thread, so blocks run one at a time in submission order until close
 * shuts the pool down.
 */
package com.pelvinex.android.vdca.app.coroutines4

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class CommonPoolDispatcher private constructor() : ExecutorCoroutineDispatcher() {
	private fun newThread(runnable: Runnable): Thread {
		val thread = Thread(runnable, "CommonPool-worker-${threadCounter.incrementAndGet()}")
		thread.isDaemon = true
		return thread
	}

	private val threadCounter = AtomicInteger()

	// A single one-thread pool, shared by every dispatch and shut down by close()
	override val executor: Executor = Executors.newFixedThreadPool(1, ::newThread)

	override fun close() {
		(executor as ExecutorService).shutdown()
	}

	override fun dispatch(context: CoroutineContext, block: Runnable) {
		executor.execute(block)
	}

	companion object {
		/**
		 * Each call builds a separate dispatcher with its own pool and worker thread.
		 */
		fun create(): CommonPoolDispatcher {
			return CommonPoolDispatcher()
		}
	}
}
