package com.pelvinex.mobileEnablement.uiComponents.textField.component

import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

enum class BasicErrorReason { EMPTY_EMAIL }

data class BasicInputUiState(
    val modifier: Modifier = Modifier,
    val value: String = "",
    val placeholderText: String = "",
    val errorReason: BasicErrorReason? = null,
    val onValueChange: (String) -> Unit = {},
)

/** A plain single-line field, marked as in error while an error reason is set. */
@Composable
fun BasicInputUi(state: BasicInputUiState) {
    OutlinedTextField(
        value = state.value,
        onValueChange = state.onValueChange,
        modifier = state.modifier,
        placeholder = { Text(text = state.placeholderText) },
        isError = state.errorReason != null,
        singleLine = true,
    )
}
