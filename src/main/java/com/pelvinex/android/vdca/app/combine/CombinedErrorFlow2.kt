// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

// Combines the latest values of all flows and emits the first non-null error, or null.
class CombinedErrorFlow2(
    private val flows: Array<Flow<Throwable?>>
) : Flow<Throwable?> {
    override suspend fun collect(collector: FlowCollector<Throwable?>) = collector.combineInternal(
        flows,
        { ThrowableArrayProvider(flows).createThrowableArray() },
        { FirstErrorCollector().collectFirstError(this, it) }
    )
}
