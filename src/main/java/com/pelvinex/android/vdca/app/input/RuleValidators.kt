package com.pelvinex.android.vdca.app.input

import androidx.compose.ui.text.input.KeyboardType
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ProtectedFieldConfig
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import kotlinx.coroutines.flow.Flow

/**
 * A field validator from a [StringConverter] rule: the rule answers an error message for a bad
 * value and an empty text (or null) for a good one.
 */
internal fun createValidator(
    rule: StringConverter,
): (ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError? =
    createParsedValidator(rule) { it }

/** As [createValidator], but the rule checks the value [parser] makes of the input. */
internal fun createParsedValidator(
    rule: StringConverter,
    parser: (String) -> String,
): (ValidationInput<String>, (String) -> ValidationInput<*>?) -> ValidationError? = { input, _ ->
    val message = rule.convert(parser(input.value))
    if (message.isNullOrEmpty()) null else ValidationError(message.asStringValue(), ValidationErrorType.ERROR)
}

/**
 * The UI state of one text field of the card details form. A sensitive field gets the show/hide
 * toggle; with [updateOnError] losing focus switches the field to its validated output.
 */
internal fun ValidatedInputBinder.createInputState(
    input: ValidatedInputOutput<String>,
    label: StringValue,
    inputType: KeyboardType = KeyboardType.Text,
    sensitiveInput: Boolean = false,
    updateOnError: Boolean = false,
): Flow<InputUiState> = createInputFlow(
    input,
    label,
    inputType = inputType,
    protectedFieldConfig = if (sensitiveInput) {
        ProtectedFieldConfig(
            StringValue(R.string.mep_signin_mep_si_password_show),
            StringValue(R.string.mep_signin_mep_si_password_hide),
        )
    } else {
        null
    },
    isEnabled = updateOnError,
)
