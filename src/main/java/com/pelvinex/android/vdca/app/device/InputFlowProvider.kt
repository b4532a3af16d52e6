/*
 * Builds the UI state flow for a validated text input. It looks up the field configuration, keyed
 * by the output's tag, on the screen that the implementation returns from getInputSource, and then
 * passes it into createInputFlow.
 */
package com.pelvinex.android.vdca.app.device

import androidx.compose.ui.text.input.KeyboardType
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.enroll3.getField
import com.pelvinex.android.vdca.app.screenconfig.Screen
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow

internal interface InputFlowProvider : ValidatedInputBinder {
    /**
     * This is called anew on each createInputField call, so the field lookup follows the current
     * screen.
     */
    fun getInputSource(): Screen

    fun createInputField(
        output: ValidatedInputOutput<String>,
        labelString: StringValue,
        keyboardType: KeyboardType = KeyboardType.Text
    ): Flow<InputUiState> {
        // The field configuration of the current screen decides the checker flag for this input
        val field = getField(getInputSource(), output.tag)
        // isEnabled takes the field's required value, so a field that is not marked required gets
        // false.
        return createInputFlow(
            output,
            labelString,
            inputType = keyboardType,
            isEnabled = field.required
        )
    }
}
