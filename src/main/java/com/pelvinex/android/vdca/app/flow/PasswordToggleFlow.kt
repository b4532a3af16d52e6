package com.pelvinex.android.vdca.app.flow

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps an [InputUiState] flow so that every emitted state carries the password
 * show/hide labels (see [PasswordToggleCollector]).
 */
internal class PasswordToggleFlow(
    private val flow: Flow<InputUiState>
) : Flow<InputUiState> {

    override suspend fun collect(collector: FlowCollector<InputUiState>) {
        flow.collect(PasswordToggleCollector(collector))
    }
}
