/*
 * Wraps a downstream collector so that each emitted input state is passed on with a non-null
 * error: either the state's own error or the expiry hint.
 */
package com.pelvinex.android.vdca.app.input

import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputError
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.MessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

import kotlinx.coroutines.flow.FlowCollector

// Falls back to the expiry hint when the incoming state carries no error.
class ExpiryHintCollector constructor(
    private val collector: FlowCollector<InputUiState>
): FlowCollector<InputUiState> {

    override suspend fun emit(value: InputUiState) {
        // A state that already carries an error keeps it, so an error is shown in place of the
        // hint.
        val updatedError =
            value.error
                ?: InputError(
                    message = StringValue(R.string.mcoe_card_mpi_sub_hint_expiry),
                    type = MessageType.HINT
                )
        // Only the error field is replaced in the copy; all other fields pass through to the
        // wrapped collector.
        collector.emit(value.copy(error = updatedError))
    }
}
