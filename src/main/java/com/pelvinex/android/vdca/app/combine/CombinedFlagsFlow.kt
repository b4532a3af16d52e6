package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

/** True if any of the flags in the array is true.  */
internal class CombinedFlagsFlow(private val flags: Array<Flow<Boolean>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        combineTransform<Boolean, Boolean>(*flags) { NoneTrueCombiner().collectWith(this, it) }.collect(collector)
    }
}
