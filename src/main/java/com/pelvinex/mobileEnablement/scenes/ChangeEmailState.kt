package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class ChangeEmailState(
    val title: StringValue,
    val subtitle: StringValue,
    val emailInput: InputUiState,
    val termsTitle: StringValue,
    val termsInput: CheckboxUiState,
    val showT: ButtonUiState,
    val submitButton: ButtonUiState,
    val backButton: ButtonUiState,
)
