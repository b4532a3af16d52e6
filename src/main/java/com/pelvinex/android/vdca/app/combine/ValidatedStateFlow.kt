/*
 * A MutableStateFlow over another ValidatedInputOutput's input flow that transforms values on the
 * way in. The value setter, emit and tryEmit pass the new value through transform before storing
 * it in the wrapped flow. Reads, collection, the replay cache and the subscription count come
 * straight from that flow. Collectors therefore see only transformed values, as long as writers go
 * through this object.
 */
package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationInput
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ValidatedStateFlow<T>(
    private var output: ValidatedInputOutput<T>,
    private var transform: Function1<ValidationInput<T>, ValidationInput<T>>
) : MutableStateFlow<ValidationInput<T>> {

    /**
     * stateFlow is captured once at construction, so reassigning output later does not move value
     * reads and writes. emit and tryEmit, by contrast, read output.input afresh.
     */
    private val stateFlow = output.input

    override var value: ValidationInput<T>
        get() = stateFlow.value
        set(value) {
            // If the transformed result equals the current value, the StateFlow keeps it and
            // collectors see no new emission. For example, typing a letter into a digitsOnly field
            // emits nothing.
            stateFlow.value = transform(value)
        }

    override suspend fun collect(collector: FlowCollector<ValidationInput<T>>): Nothing =
        stateFlow.collect(collector)

    /**
     * Unlike value, emit and tryEmit, this stores update as passed, with no transform.
     */
    override fun compareAndSet(expect: ValidationInput<T>, update: ValidationInput<T>): Boolean =
        stateFlow.compareAndSet(expect, update)

    override val replayCache: List<ValidationInput<T>>
        get() = stateFlow.replayCache
    override val subscriptionCount: StateFlow<Int>
        get() = stateFlow.subscriptionCount

    @ExperimentalCoroutinesApi
    override fun resetReplayCache() {
        stateFlow.resetReplayCache()
    }

    /**
     * Both helpers read output.input on each call rather than the captured stateFlow, and both go
     * through transform like the value setter.
     */
    private suspend fun emitTransformed(value: ValidationInput<T>) = output.input.emit(transform(value))
    private fun tryEmitTransformed(value: ValidationInput<T>) = output.input.tryEmit(transform(value))

    override suspend fun emit(value: ValidationInput<T>) {
        emitTransformed(value)
    }

    override fun tryEmit(value: ValidationInput<T>): Boolean = tryEmitTransformed(value)
}
