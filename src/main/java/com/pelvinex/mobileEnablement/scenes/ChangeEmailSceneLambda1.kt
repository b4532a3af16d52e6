/*
 * Shows ChangeEmailScene with one fixed ChangeEmailState. That state holds a title and subtitle,
 * an email field, a terms checkbox, and three buttons: view terms, continue and cancel. All texts
 * are plain strings wrapped with asStringValue().
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * The email field starts with an empty value and the checkbox starts unchecked (value = false).
 * The view-terms button, showT, is the only one given an icon, ic_vpds_maximize. The submit and
 * back buttons pass only a label and an onClick.
 */
@Composable
internal fun ChangeEmailSceneLambda1() = ChangeEmailScene(
    ChangeEmailState(
        title = "Change Email".asStringValue(),
        subtitle = "Change your profile email and accept the terms and conditions.".asStringValue(),
        emailInput = InputUiState(
            label = "Email Address".asStringValue(),
            value = "",
            onChanged = { }
        ),
        termsTitle = "Accept terms".asStringValue(),
        termsInput = CheckboxUiState(
            label = "I agree to the terms and conditions, privacy policy and software license, and that messages can be sent to my email address in accordance with these.".asStringValue(),
            value = false,
            onChanged = { }
        ),
        showT = ButtonUiState(
            label = "View Terms and Conditions".asStringValue(),
            iconResId = R.drawable.ic_vpds_maximize,
            onClick = { }
        ),
        submitButton = ButtonUiState(
            label = "Continue".asStringValue(),
            onClick = { },
        ),
        backButton = ButtonUiState(
            label = "Cancel".asStringValue(),
            onClick = { },
        ),
    ),
)
