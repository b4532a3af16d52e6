/*
 * Holds two private composable lambdas that render InputUi with the same sample value, title and
 * description and differ only in their enabled state.
 */
package com.pelvinex.mobileEnablement.uiComponents.textField.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * The enabled field is tagged textField, and the empty trailing lambda fills the last parameter of
 * InputUiState.
 */
private val lambda1 = @Composable {
    InputUi (
        state = InputUiState("1234", "title".asStringValue(), "description".asStringValue()) {},
        config = InputUiConfig(testTag = "textField")
    )
}
/**
 * Same as lambda1, but with isEnabled = false, giving the disabled variant.
 */
private val lambda2 = @Composable {
    InputUi (
        state = InputUiState(
            "1234",
            "title".asStringValue(),
            "description".asStringValue(),
            isEnabled = false
        ) {},
        config = InputUiConfig(testTag = "textField")
    )
}
