package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * PRIMARY style with no icon argument and an empty click handler. The testTag repeats the function
 * name, so tags stay distinct.
 */
@Preview
@Composable
internal fun ButtonUiCustomTypographyPreview() {
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            trailingText = "description".asStringValue(),
            onCLick = { },
            visible = true,
            isLoading = false
        ),
        buttonUiConfig = ButtonUiConfig(
            testTag = "ButtonUiCustomTypographyPreview",
            buttonStyle = ButtonStyle.PRIMARY
        )
    )
}
