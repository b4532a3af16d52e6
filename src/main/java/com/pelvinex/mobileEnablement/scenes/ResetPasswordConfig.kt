package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** What the reset-password scene shows: its texts, the new password field with its rules and the button. */
data class ResetPasswordConfig(
    val titleLabel: StringValue,
    val subtitleLabel: StringValue,
    val hintLabel: StringValue,
    val hints: List<StringValue>,
    val newPassword: InputUiState,
    val resetPasswordButton: ButtonUiState,
)
