/*
 * Combines eight flows into one by handing them to the coroutines library's internal
 * combineInternal on each collection. ArrayFactory supplies the array of latest values, and
 * CombineTransform turns it into one emitted result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Combine eight different flows into one using the [transform] function.
 */
internal fun <T1, T2, T3, T4, T5, T6, T7, T8, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    flow7: Flow<T7>,
    flow8: Flow<T8>,
    transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8) -> R
): Flow<R> {
    // The order matters: slot i of the values array holds the i-th flow's latest value, which
    // CombineTransform reads by index.
    val flows = arrayOf<Flow<*>>(flow, flow2, flow3, flow4, flow5, flow6, flow7, flow8)
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            collector.combineInternal(flows, ArrayFactory(flows)) {
                CombineTransform(transform).collectValues(this, it)
            }
        }
    }
}
