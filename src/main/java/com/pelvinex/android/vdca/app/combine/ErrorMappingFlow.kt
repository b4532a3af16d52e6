/*
 * Wraps a throwable flow so each upstream value, including null, passes through
 * ErrorMappingCollector before reaching the collector.
 */
package com.pelvinex.android.vdca.app.combine

import com.pelvinex.android.vdca.app.rw.ScreenState as StateSource
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorMappingFlow(
    private val upstream: Flow<Throwable?>,
    private val owner: StateSource,
) : Flow<StringValue?> {
    override suspend fun collect(collector: FlowCollector<StringValue?>) {
        // Each collect call starts a separate upstream collection.
        upstream.collect(ErrorMappingCollector(collector, owner))
    }
}
