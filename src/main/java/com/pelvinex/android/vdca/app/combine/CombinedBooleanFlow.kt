// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Emits true only when every source flow's latest value is true, and recomputes this whenever any
 * source emits.
 */
class CombinedBooleanFlow(private val flows: Array<Flow<Boolean>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        collector.combineInternal(flows, { arrayOfNulls(flows.size) }) { values ->
            var allTrue = true
            for (bool in values) {
                // Compared with false because the elements are nullable Booleans; for example,
                // [true, false, true] emits false.
                if (bool == false) {
                    allTrue = false
                }
            }
            emit(allTrue)
        }
    }
}
