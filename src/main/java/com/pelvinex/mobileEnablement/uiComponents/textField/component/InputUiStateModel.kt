package com.pelvinex.mobileEnablement.uiComponents.textField.component

import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class InputUiState(
    val value: String = "",
    val label: StringValue,
    val contentDescription: StringValue = label,
    val protectedFieldConfig: ProtectedFieldConfig? = null,
    val isEnabled: Boolean = true,
    val keyboardType: KeyboardType = if (protectedFieldConfig != null) KeyboardType.Password else KeyboardType.Text,
    val onlyField: Boolean = false,
    val onDone: (() -> Unit)? = null,
    val trailingButtons: List<TrailingButton>? = null,
    val error: InputError? = null,
    val titleAlign: TextAlign = TextAlign.Start,
    val enableCopyAndCut: Boolean = true,
    val enablePaste: Boolean = true,
    val onFocusChanged: (Boolean) -> Unit = {},
    val onChanged: (String) -> Unit = {},
)
