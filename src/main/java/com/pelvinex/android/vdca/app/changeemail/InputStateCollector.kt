package com.pelvinex.android.vdca.app.changeemail

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

import kotlinx.coroutines.flow.FlowCollector

internal class InputStateCollector(
    private val delegate: FlowCollector<InputUiState>
) : FlowCollector<InputUiState> {
    // Forwards each state with only the enabled flag switched on; all other fields are kept.
    override suspend fun emit(state: InputUiState) {
        delegate.emit(
            value = state.copy(
                isEnabled = true
            )
        )
    }
}
