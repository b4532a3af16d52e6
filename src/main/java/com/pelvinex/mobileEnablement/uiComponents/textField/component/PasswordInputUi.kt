package com.pelvinex.mobileEnablement.uiComponents.textField.component

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation

enum class PasswordErrorReason { EMPTY }

data class PasswordInputState(
    val modifier: Modifier = Modifier,
    val value: String = "",
    val placeholderText: String = "",
    val errorReason: PasswordErrorReason? = null,
    val onValueChange: (String) -> Unit = {},
)

/** A masked single-line password field, marked as in error while an error reason is set. */
@Composable
fun PasswordInputUi(state: PasswordInputState) {
    OutlinedTextField(
        value = state.value,
        onValueChange = state.onValueChange,
        modifier = state.modifier,
        placeholder = { Text(text = state.placeholderText) },
        isError = state.errorReason != null,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
    )
}
