package com.pelvinex.android.vdca.app.enroll2

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that passes the [InputUiState] emissions of [upstream] on with the show/hide labels
 * of a protected (password) field added.
 */
internal class PasswordVisibilityFlow(
    private val upstream: Flow<InputUiState>,
    private val vm: EnrollViewModel,
) : Flow<InputUiState> {

    override suspend fun collect(collector: FlowCollector<InputUiState>) {
        upstream.collect(PasswordVisibilityCollector(collector, vm))
    }
}
