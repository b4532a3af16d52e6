package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * What the card eligibility scene shows: its texts, the card number and expiry fields and the
 * continue button.
 */
data class CardEligibilityState(
    val title: StringValue,
    val subtitle: StringValue,
    val topBarTitle: StringValue,
    val cardNumberInput: InputUiState,
    val expiryInput: InputUiState,
    val continueButton: ButtonUiState,
)
