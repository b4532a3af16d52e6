package com.pelvinex.android.vdca.app.combine

import com.pelvinex.android.vdca.app.rw.ScreenState as StateSource
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorMappingCollector(
    private val downstream: FlowCollector<StringValue?>,
    private val owner: StateSource,
) : FlowCollector<Throwable?> {
    // Maps an error to a displayable value, falling back to its message when no mapper result exists.
    override suspend fun emit(value: Throwable?) {
        downstream.emit(value?.let { error ->
            owner.errorMapper?.invoke(error) ?: error.message.orEmpty().asStringValue()
        })
    }
}
