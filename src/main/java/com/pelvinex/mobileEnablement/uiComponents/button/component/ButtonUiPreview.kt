/*
 * Previews an enabled, non-loading PRIMARY ButtonUi that is also given a drawable as iconResId, so
 * the icon path of ButtonUi is exercised.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Preview
@Composable
internal fun buttonUiPreviewContent() {
    // The drawable comes from androidx.core's own resources, so the preview needs no asset from
    // this module.
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            contentDescription = "description".asStringValue(),
            onClick = { },
            enabled = true,
            loading = false,
            iconResId = androidx.core.R.drawable.notify_panel_notification_icon_bg
        ),
        config = ButtonUiConfig(
            testTag = "ButtonUiPreview",
            buttonStyle = ButtonStyle.PRIMARY
        )
    )
}
