/*
 * Previews an enabled, non-loading PRIMARY ButtonUi without passing iconResId, so ButtonUiState's
 * default for that parameter applies.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Preview
@Composable
internal fun buttonUiCustomTypographyPreviewContent() {
    // The testTag string is distinct from every other preview's tag here.
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            contentDescription = "description".asStringValue(),
            onClick = { },
            enabled = true,
            loading = false
        ),
        config = ButtonUiConfig(
            testTag = "ButtonUiCustomTypographyPreview",
            buttonStyle = ButtonStyle.PRIMARY
        )
    )
}
