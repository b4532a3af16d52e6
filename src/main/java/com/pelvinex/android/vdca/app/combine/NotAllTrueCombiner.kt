package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.FlowCollector

internal class NotAllTrueCombiner {
    // Emits true when at least one of the combined values is false.
    suspend fun collectFrom(collector: FlowCollector<Boolean>, values: Array<out Boolean?>) {
        collector.emit(values.any { !it!! })
    }
}
