package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * Baseline PRIMARY preview with every field set, including an androidx.core drawable as the icon,
 * so no local resource is needed.
 */
@Preview
@Composable
internal fun ButtonUiPreview() {
    ButtonUi(
        state = ButtonUiState(
            label = "test".asStringValue(),
            trailingText = "description".asStringValue(),
            onCLick = { },
            visible = true,
            isLoading = false,
            icon = androidx.core.R.drawable.notify_panel_notification_icon_bg
        ),
        buttonUiConfig = ButtonUiConfig(
            testTag = "ButtonUiPreview",
            buttonStyle = ButtonStyle.PRIMARY
        )
    )
}
