package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * Renders the PRIMARY style with a label and trailing text, no icon argument and a click handler
 * that does nothing.
 */
@Preview
@Composable
internal fun ButtonUiCustomColorPreview() {
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            trailingText = "description".asStringValue(),
            onCLick = { },
            visible = true,
            isLoading = false,
        ),
        buttonUiConfig = ButtonUiConfig(
            testTag = "ButtonUiCustomColorPreview",
            buttonStyle = ButtonStyle.PRIMARY
        )
    )
}
