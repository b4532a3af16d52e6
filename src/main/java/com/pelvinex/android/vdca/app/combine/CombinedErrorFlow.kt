// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Emits the first non-null Throwable among the sources' latest values, or null when none holds an
 * error, recomputed on each source emission.
 */
class CombinedErrorFlow(private val flows: Array<Flow<Throwable?>>) : Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        // Created once per collect call; it keeps no state between emissions.
        val firstErrorCollector = FirstErrorCollector()
        collector.combineInternal(
                flows = flows,
                arrayFactory = ErrorArrayProvider(flows),
                transform = { values -> firstErrorCollector.create(this, values) }
        )
    }
}
