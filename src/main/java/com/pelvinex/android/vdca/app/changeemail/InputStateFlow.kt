/*
 * Flow wrapper that re-emits every state from the source flow with isEnabled forced to true, by
 * wrapping the downstream collector in InputStateCollector before collecting the source.
 */
package com.pelvinex.android.vdca.app.changeemail

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InputStateFlow(
    private val source: Flow<InputUiState>
) : Flow<InputUiState> {
    override suspend fun collect(collector: FlowCollector<InputUiState>) {
        source.collect(
            collector = InputStateCollector(
                delegate = collector
            )
        )
    }
}
