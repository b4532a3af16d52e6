/*
 * Draws one ButtonUi in the Compose preview from hard-coded state and a PRIMARY-style config. It
 * takes no parameters, which a plain @Preview function needs in order to render.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Preview
@Composable
internal fun buttonUiCustomColorPreviewContent() {
    // onClick is an empty lambda, so nothing runs when it is invoked.
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            contentDescription = "description".asStringValue(),
            onClick = { },
            enabled = true,
            loading = false,
        ),
        config = ButtonUiConfig(
            testTag = "ButtonUiCustomColorPreview",
            buttonStyle = ButtonStyle.PRIMARY
        )
    )
}
