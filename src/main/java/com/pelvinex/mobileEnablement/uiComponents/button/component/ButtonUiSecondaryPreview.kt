/*
 * Previews ButtonUi in the SECONDARY style with enabled set to false and loading false. It is the
 * only preview in this set that disables the button.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Preview
@Composable
internal fun buttonUiSecondaryPreviewContent() {
    // onClick is still an empty lambda, as in every other preview here, even though enabled is
    // false.
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            contentDescription = "description".asStringValue(),
            onClick = { },
            enabled = false,
            loading = false,
            iconResId = 0
        ),
        config = ButtonUiConfig(
            testTag = "ButtonUiSecondaryPreview",
            buttonStyle = ButtonStyle.SECONDARY
        )
    )
}
