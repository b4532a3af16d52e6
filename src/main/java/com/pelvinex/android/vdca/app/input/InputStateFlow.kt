/*
 * Wraps a flow of input UI states; each collect collects the upstream again and forwards copies
 * whose error is null.
 */
package com.pelvinex.android.vdca.app.input

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InputStateFlow(private val upstream: Flow<InputUiState>) : Flow<InputUiState> {

  // Re-emits every upstream state with its error flag cleared.
  override suspend fun collect(collector: FlowCollector<InputUiState>) {
    // The upstream state is left unchanged, because only the emitted copy has its error cleared.
    upstream.collect { state: InputUiState ->
      collector.emit(state.copy(error = null))
    }
  }
}
