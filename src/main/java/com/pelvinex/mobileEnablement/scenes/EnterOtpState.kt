package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class EnterOtpState(
    val title: StringValue,
    val subtitle: StringValue,
    val changeEmailButton: ButtonUiState?,
    val otpInput: InputUiState,
    val sendAnotherButton: ButtonUiState,
    val continueButton: ButtonUiState,
    val showEmailButton: ButtonUiState? = null,
    val footer: StringValue? = null,
)
