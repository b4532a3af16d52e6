/*
 * Previews ButtonUi in the SUBTITLED style with a short label, a long subtitle and a drawable
 * icon. The design view shows how ButtonUi handles lengthy subtitle text alongside an icon.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Preview
@Composable
internal fun buttonUiTernaryLongTextWithIconPreviewContent() {
    // This is the only preview that sets subtitle; the others leave it to ButtonUiState's default.
    ButtonUi(
        state = ButtonUiState(
            label = "This is possibly".asStringValue(),
            subtitle = "This is possibly multiline label which was causing issues on older implementation".asStringValue(),
            contentDescription = "description".asStringValue(),
            onClick = { },
            enabled = true,
            loading = false,
            iconResId = androidx.core.R.drawable.notify_panel_notification_icon_bg
        ),
        config = ButtonUiConfig(
            testTag = "ButtonUiTernaryLongTextWithIconPreview",
            buttonStyle = ButtonStyle.SUBTITLED
        )
    )
}
