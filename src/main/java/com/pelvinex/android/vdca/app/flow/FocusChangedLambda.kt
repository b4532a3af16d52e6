/*
 * Focus handler for a field that may show a masked prefilled username, clearing that masked text
 * when the field gains focus.
 */
package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.enrollment2.PrefillUsername
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.ValidationOutput
import com.pelvinex.mobileEnablement.ValidationType
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

class FocusChangedLambda(
    private val fieldState: PrefillUsername?,
    private val validation: Pair<ValidationInput<String>, ValidationOutput<String>>,
    private val viewModel: InputViewModel,
    private val uiState: InputUiState
) : Function1<Boolean, Unit> {

    override fun invoke(focused: Boolean) {
        onFocusChange(focused)
    }

    fun onFocusChange(focused: Boolean) {
        if (fieldState != null && focused) {
            val currentValue = validation.second.value
            // Only an unchanged masked value is cleared, so text the user has typed survives
            // refocus.
            if (currentValue == fieldState.masked) {
                val primary = viewModel.getPrimaryInput()
                val input = ValidationInput(
                    "",
                    ValidationType.CHANGED
                )
                primary.input.value = input
                // The selection state is reset along with the cleared input.
                viewModel.getSelectionState().value = null
            }
        }
        // Runs on every call, whether or not the field was cleared or prefill state exists.
        uiState.onFocusChanged(focused)
    }
}
