package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

data class AcceptTermsState(
    val title: StringValue,
    val subtitle: StringValue,
    val tacCheckbox: CheckboxUiState,
    val tacButton: ButtonUiState,
    val continueButton: ButtonUiState,
)

internal val acceptTermsPreviewState = AcceptTermsState(
    title = "Accept terms".asStringValue(),
    subtitle = "Review and accept the terms and conditions to continue.".asStringValue(),
    tacCheckbox = CheckboxUiState(value = false, label = "I agree to the terms and conditions".asStringValue()),
    tacButton = ButtonUiState(label = "View Terms and Conditions".asStringValue()),
    continueButton = ButtonUiState(label = "Continue".asStringValue()),
)

internal val acceptTermsLoginPreviewState = acceptTermsPreviewState.copy(
    continueButton = ButtonUiState(label = "Continue to login".asStringValue()),
)
