package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class EnrollUserState(
    val mPiTitle: StringValue,
    val prompt: StringValue,
    val inputInformationHeader: StringValue,
    val credentialHeader: StringValue,
    val firstNameInput: InputUiState,
    val lastNameInput: InputUiState,
    val emailInput: InputUiState,
    val userNameInput: InputUiState,
    val passwordInput: InputUiState,
    val passwordHint: StringValue,
    val passwordHintList: List<StringValue>,
    val termsAndConditionsTitle: StringValue,
    val tncCheckBox: CheckboxUiState,
    val tncButton: ButtonUiState,
    val ctaButton: ButtonUiState,
)
