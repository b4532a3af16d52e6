package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.FlowCollector

/** Returns false if all flags in the array are false.  */
class NoneTrueCombiner {
    suspend fun collectWith(collector: FlowCollector<Boolean>, flags: Array<Boolean>) {
        collector.emit(flags.any { it })
    }
}
