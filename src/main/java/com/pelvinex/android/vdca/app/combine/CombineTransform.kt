package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies [transform] to the latest values of the combined flows and emits the result.
 */
@Suppress("UNCHECKED_CAST")
internal class CombineTransform<T1, T2, T3, T4, T5, T6, T7, T8, R>(private val transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8) -> R) {

    suspend fun collectValues(collector: FlowCollector<R>, values: Array<Any?>) {
        collector.emit(transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6, values[6] as T7, values[7] as T8))
    }
}
