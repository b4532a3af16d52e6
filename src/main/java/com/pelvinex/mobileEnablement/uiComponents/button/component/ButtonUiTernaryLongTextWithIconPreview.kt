package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * SUBTITLED style with a long subtitle, to check that multi-line text wraps beside the icon and
 * trailing text.
 */
@Preview
@Composable
internal fun ButtonUiTernaryLongTextWithIconPreview() {
    // The icon is an androidx.core drawable, so no preview-only resource is needed.
    ButtonUi(
        state = ButtonUiState(
            label = "This is possibly".asStringValue(),
            subtitle = "This is possibly multiline label which was causing issues on older implementation".asStringValue(),
            trailingText = "description".asStringValue(),
            onCLick = { },
            visible = true,
            isLoading = false,
            icon = androidx.core.R.drawable.notify_panel_notification_icon_bg
        ),
        buttonUiConfig = ButtonUiConfig(
            testTag = "ButtonUiTernaryLongTextWithIconPreview",
            buttonStyle = ButtonStyle.SUBTITLED
        )
    )
}
