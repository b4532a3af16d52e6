/*
 * Sits between a source flow and the final collector and rewrites each field state before passing
 * it on; each emit suspends until the downstream emit returns.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ProtectedFieldConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each field state with show/hide labels attached as its protected field config.
 */
class PasswordVisibilityCollector(
    private val collector: FlowCollector<InputUiState>
) : FlowCollector<InputUiState> {

    override suspend fun emit(value: InputUiState) {
        // Both labels are created again on every emit rather than held in a field.
        val show = StringValue.invoke(R.string.mep_signin_mep_si_password_show)
        val hide = StringValue.invoke(R.string.mep_signin_mep_si_password_hide)

        // copy keeps every other field of the incoming state and replaces any protectedFieldConfig
        // it already had.
        return collector.emit(
            value.copy(protectedFieldConfig = ProtectedFieldConfig(show, hide))
        )
    }
}
