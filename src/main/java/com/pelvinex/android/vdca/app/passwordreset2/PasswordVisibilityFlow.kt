/*
 * Wraps a source flow lazily: nothing runs until collect, which then drives the source through
 * PasswordVisibilityCollector so every emitted state gets show and hide labels.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PasswordVisibilityFlow(
    private val source: Flow<InputUiState>
) : Flow<InputUiState> {

    override suspend fun collect(collector: FlowCollector<InputUiState>) {
        source.collect(PasswordVisibilityCollector(collector))
    }
}
