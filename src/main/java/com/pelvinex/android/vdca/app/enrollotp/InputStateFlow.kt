/*
 * Wraps a flow of input states so each state reaches the collector with its error set to null and
 * its other fields copied as they were.
 */
package com.pelvinex.android.vdca.app.enrollotp

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Re-emits every state of the source flow with the valid flag set.
internal class InputStateFlow(
    private val source: Flow<InputUiState>,
) : Flow<InputUiState> {
    override suspend fun collect(collector: FlowCollector<InputUiState>) {
        // The source is collected only when this flow is collected, once for each collector,
        // because nothing is cached here.
        source.collect(InputStateCollector(collector))
    }

    private class InputStateCollector(
        private val downstream: FlowCollector<InputUiState>,
    ) : FlowCollector<InputUiState> {
        /**
         * copy leaves the source's state untouched and sends a new instance downstream.
         */
        override suspend fun emit(value: InputUiState) {
            downstream.emit(
                value.copy(
                    error = null,
                ),
            )
        }
    }

}
