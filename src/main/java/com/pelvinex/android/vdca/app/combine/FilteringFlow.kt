/*
 * Turns a Boolean flow into one whose every value is ScreenState.matches applied to the owner and
 * the upstream value. Each collect call wraps the caller's collector in a new FilteringCollector.
 */
package com.pelvinex.android.vdca.app.combine

import com.pelvinex.android.vdca.app.rw.ScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteringFlow(
    private val upstream: Flow<Boolean>,
    private val owner: ScreenState
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            FilteringCollector(
                collector,
                owner
            )
        )
    }

    /**
     * The generic T lets any upstream type feed matches, though here it is always Boolean.
     */
    class FilteringCollector<T>(
        private val downstream: FlowCollector<Boolean>,
        private val owner: ScreenState
    ) : FlowCollector<T> {
        // Maps each upstream value to the owner's Boolean result and passes it on.
        override suspend fun emit(value: T) {
            // The emit call suspends until downstream accepts the value, so upstream waits on it.
            downstream.emit(ScreenState.matches(owner, value))
        }
    }
}
