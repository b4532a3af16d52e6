/*
 * Holds the latest outcome, a success value or an error, in a state flow that starts empty, and
 * lets a caller suspend until an outcome exists. Errors come back to the awaiting caller as thrown
 * exceptions.
 */
package com.pelvinex.android.vdca.app.enroll3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class ResultStateFlow<T> {

    /**
     * Null means no outcome yet; filterNotNull skips it, so awaiting callers keep waiting.
     */
    private val state = MutableStateFlow<Result2<T>?>(null)

    fun emitError(e: Throwable) {
        // On a state flow tryEmit never fails; it overwrites any earlier outcome.
        state.tryEmit(Result2.Error(e))
    }

    fun emitValue(value: T) {
        state.tryEmit(Result2.Success(value))
    }

    suspend fun awaitFirst(startAfterCollector: suspend () -> Unit): T {
        val filteredFlow = filteredFlow()
        // The state flow keeps its latest value, so an outcome emitted during this action is still
        // seen by first().
        startAfterCollector()
        return filteredFlow.first()
    }

    private fun filteredFlow(): Flow<T> = FilteredFlow(
        state.filterNotNull()
    )

    private class FilteredFlow<T>(private val upstream: Flow<Result2<T>>) : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            upstream.collect(FilteringCollector(collector))
        }
    }

    // Unwraps each result: errors are rethrown, successful values are passed downstream.
    private class FilteringCollector<T>(private val downstream: FlowCollector<T>) :
        FlowCollector<Result2<T>> {
        override suspend fun emit(value: Result2<T>) {
            val v: Any? = when (value) {
                is Result2.Error -> throw value.throwable
                is Result2.Success -> value.value
            }
            @Suppress("UNCHECKED_CAST")
            downstream.emit(v as T)
        }
    }
}
