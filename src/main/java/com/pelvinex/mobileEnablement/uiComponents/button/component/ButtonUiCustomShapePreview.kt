/*
 * Renders ButtonUi with the same fixed label, description, enabled and not-loading state and
 * PRIMARY style as the custom-colour preview. Only the function name and the testTag differ
 * between the two.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Preview
@Composable
internal fun buttonUiCustomShapePreviewContent() {
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            contentDescription = "description".asStringValue(),
            onClick = { },
            enabled = true,
            loading = false,
        ),
        config = ButtonUiConfig(
            testTag = "ButtonUiCustomShapePreview",
            buttonStyle = ButtonStyle.PRIMARY
        )
    )
}
