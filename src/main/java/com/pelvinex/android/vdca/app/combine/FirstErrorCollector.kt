/*
 * Emits the earliest non-null error in array order, so [null, e1, e2] emits e1, while an all-null
 * array emits null.
 */
package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.FlowCollector

class FirstErrorCollector {
    suspend fun create(flowCollector: FlowCollector<Throwable?>, values: Array<Throwable?>) =
            flowCollector.emit(values.firstOrNull { it != null })

    suspend fun collectFirstError(collectorScope: FlowCollector<Throwable?>, it: Array<Throwable?>) = create(collectorScope, it)
}
