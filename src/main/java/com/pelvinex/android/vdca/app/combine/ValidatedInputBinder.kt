package com.pelvinex.android.vdca.app.combine

import androidx.compose.ui.text.input.KeyboardType

import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.ValidationType
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ProtectedFieldConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.TrailingButton
import com.pelvinex.mobileEnablement.uiUtil.StringValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Interface for binding validated inputs to UI components.
 * 
 * This interface provides methods to:
 * - Create input flows that combine validated inputs with UI state
 * - Handle input value changes
 * - Provide an input mapper over the validated inputs
 */
interface ValidatedInputBinder {
    /**
     * Shared flag. When it becomes true, every bound field switches to
     * showing its validated output; edits and focus gain reset it to false.
     */
    val loading: MutableStateFlow<Boolean>

    /**
     * List of validated inputs that this binder manages.
     */
    val validatedInputs: List<ValidatedInputOutput<*>>

    /**
     * Creates an input flow that combines validated input with UI state.
     * 
     * @param validatedInput The validated input output
     * @param placeholder Placeholder text
     * @param footer Footer text, defaults to the placeholder
     * @param inputType Keyboard type for input
     * @param protectedFieldConfig Protected field configuration
     * @param trailingButtons Trailing buttons
     * @param isEnabled When true, losing focus switches the field to its validated output
     * @return Flow of InputUiState
     */
    fun createInputFlow(
        validatedInput: ValidatedInputOutput<String>,
        placeholder: StringValue,
        footer: StringValue = placeholder,
        inputType: KeyboardType = KeyboardType.Text,
        protectedFieldConfig: ProtectedFieldConfig? = null,
        trailingButtons: List<TrailingButton>? = null,
        showBottomBorder: Boolean = false,
        isLarge: Boolean = false,
        isEnabled: Boolean = false,
    ): Flow<InputUiState> {
        val isValidating = MutableStateFlow(false)
        val inputValue = MutableStateFlow(false)

        val flow1 = validatedInput.output
        val flow2 = validatedInput.validated.map { it.second }
        val onIsValidating: suspend (Boolean) -> Unit = { bool: Boolean ->
            if (bool) {
                isValidating.value = true
                inputValue.value = true
            }
        }

        val combinedFlow = combine(
            flow1,
            flow2,
            loading.onEach(onIsValidating),
            isValidating,
            inputValue
        ) { output, validated, _, isVal, _ ->
            val input = if (isVal) validated else output

            InputUiState(
                value = input.value,
                label = placeholder,
                contentDescription = footer,
                protectedFieldConfig = protectedFieldConfig,
                keyboardType = inputType,
                isEnabled = showBottomBorder,
                trailingButtons = trailingButtons,
                error = ValidationErrors.inputError(input),
                onFocusChanged = { isFocused: Boolean ->
                    if (isFocused) {
                        loading.value = false
                    } else if (isEnabled) {
                        isValidating.value = true
                        inputValue.value = true
                    }
                },
                onChanged = { string: String ->
                    isValidating.value = false
                    loading.value = false
                    validatedInput.input.tryEmit(
                        ValidationInput(string, ValidationType.CHANGED)
                    )
                }
            )
        }

        return combinedFlow
    }

    /**
     * Creates a checkbox flow that combines validated checkbox input with UI state.
     * 
     * @param validatedInput The validated input output
     * @param message Message text for the checkbox
     * @return Flow of CheckboxUiState
     */
    fun createCheckboxFlow(
        validatedInput: ValidatedInputOutput<Boolean>,
        message: StringValue,
        isChecked: Boolean,
        isEnabled: Boolean = false
    ): Flow<CheckboxUiState> {
        val checkboxIsValidating = MutableStateFlow(false)

        val flow1 = validatedInput.output
        val flow2 = validatedInput.validated.map { it.second }
        val onCheckboxIsValidating: suspend (Boolean) -> Unit = { bool: Boolean ->
            if (bool) {
                checkboxIsValidating.value = true
            }
        }

        return combine(
            flow1,
            flow2,
            loading.onEach(onCheckboxIsValidating),
            checkboxIsValidating
        ) { output, validated, _, isVal ->
            val checkbox = if (isVal) validated else output
            
            CheckboxUiState(
                value = checkbox.value,
                label = message,
                enabled = isChecked,
                error = ValidationErrors.checkboxError(checkbox),
                onChanged = { checked: Boolean ->
                    checkboxIsValidating.value = false
                    loading.value = false
                    validatedInput.input.tryEmit(
                        ValidationInput(checked, ValidationType.CHANGED)
                    )
                }
            )
        }
    }

    /**
     * Creates an input mapper function over the validated inputs.
     */
    fun createInputMapper(): (String) -> ValidationInput<*>? {
        return com.pelvinex.android.vdca.app.combine.InputTransforms.tagLookup { validatedInputs }
    }

    /**
     * True while every validated input passes its validation.
     */
    fun allValidFlow(): Flow<Boolean> {
        return com.pelvinex.android.vdca.app.combine.InputTransforms.combineValidated(validatedInputs)
    }

    /**
     * Runs [action] when [isValid] is true; otherwise sets [loading] to true
     * so every bound field shows its validated output.
     */
    fun runUnlessLoading(isValid: Boolean, action: () -> Unit) {
        if (isValid) {
            action()
        } else {
            this.loading.value = true
        }
    }
}
