package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.FlowCollector

class FirstErrorCollector {
    suspend fun create(flowCollector: FlowCollector<Throwable?>, values: Array<Throwable?>) =
            flowCollector.emit(values.firstOrNull { it != null })
}
