package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.FlowCollector

class FirstErrorCollector {
    suspend fun collectFirstError(
        collectorScope: FlowCollector<Throwable?>,
        it: Array<Throwable?>
    ) {
        val firstError = it.filterNotNull().firstOrNull()
        collectorScope.emit(firstError)
    }
}
