/*
 * Collector wrapper used by PasswordToggleFlow: it copies each upstream input state with show/hide
 * password labels and forwards the copy to the downstream collector.
 */
package com.pelvinex.android.vdca.app.flow

import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ProtectedFieldConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * Copies each received [InputUiState] with a [ProtectedFieldConfig] holding the
 * password show/hide labels and emits the copy downstream.
 */
internal class PasswordToggleCollector(
    private val collector: FlowCollector<InputUiState>,
) : FlowCollector<InputUiState> {

    override suspend fun emit(value: InputUiState) {
        // The labels are rebuilt on every emission and replace any protectedFieldConfig the
        // upstream state already carried.
        val protectedFieldLabels = ProtectedFieldConfig(
            StringValue(R.string.mep_signin_mep_si_password_show),
            StringValue(R.string.mep_signin_mep_si_password_hide)
        )
        // Only protectedFieldConfig is overridden, and every other field comes from the received
        // state.
        val transformed = value.copy(protectedFieldConfig = protectedFieldLabels)
        collector.emit(transformed)
    }
}
