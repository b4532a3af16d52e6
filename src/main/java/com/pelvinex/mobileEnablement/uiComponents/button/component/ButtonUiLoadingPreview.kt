/*
 * Previews a PRIMARY ButtonUi with loading set to true while enabled stays true. The design view
 * therefore shows how ButtonUi treats the in-progress case.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Preview
@Composable
internal fun buttonUiLoadingPreviewContent() {
    // iconResId is passed explicitly here, unlike the typography preview, which leaves it to the
    // default.
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            contentDescription = "description".asStringValue(),
            onClick = { },
            enabled = true,
            loading = true,
            iconResId = 0
        ),
        config = ButtonUiConfig(
            testTag = "ButtonUiLoadingPreview",
            buttonStyle = ButtonStyle.PRIMARY
        )
    )
}
