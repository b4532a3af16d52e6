package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** What a forgot-username or forgot-password scene shows: its texts, the one input and the continue button. */
data class ForgotSceneConfig(
    val titleLabel: StringValue,
    val subtitleLabel: StringValue,
    val value: InputUiState,
    val continueButton: ButtonUiState,
)
