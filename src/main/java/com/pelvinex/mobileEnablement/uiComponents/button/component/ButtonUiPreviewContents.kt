package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

@Composable
private fun previewButton(
    testTag: String,
    buttonStyle: ButtonStyle,
    enabled: Boolean = true,
    longText: Boolean = false,
    withIcon: Boolean = false,
) {
    ButtonUi(
        state = ButtonUiState(
            label = (if (longText) "This is possibly multiline label which was causing issues on older implementation" else "test").asStringValue(),
            contentDescription = "description".asStringValue(),
            onClick = { },
            enabled = enabled,
            loading = false,
            iconResId = if (withIcon) androidx.core.R.drawable.notify_panel_notification_icon_bg else 0
        ),
        config = ButtonUiConfig(
            testTag = testTag,
            buttonStyle = buttonStyle
        )
    )
}

@Composable
internal fun buttonUiTertiaryPreviewContent() =
    previewButton("ButtonUiTertiaryPreview", ButtonStyle.TERTIARY)

@Composable
internal fun buttonUiDisabledPreviewContent() =
    previewButton("ButtonUiDisabledPreview", ButtonStyle.PRIMARY, enabled = false)

@Composable
internal fun buttonUiSecondaryDisabledPreviewContent() =
    previewButton("ButtonUiSecondaryDisabledPreview", ButtonStyle.SECONDARY, enabled = false)

@Composable
internal fun buttonUiHyperlinkPreviewContent() =
    previewButton("ButtonUiHyperlinkPreview", ButtonStyle.HYPERLINK)

@Composable
internal fun buttonUiHyperlinkLongTextWithIconPreviewContent() =
    previewButton("ButtonUiHyperlinkLongTextWithIconPreview", ButtonStyle.HYPERLINK, longText = true, withIcon = true)

@Composable
internal fun buttonUiPrimaryLongTextWithIconPreviewContent() =
    previewButton("ButtonUiPrimaryLongTextWithIconPreview", ButtonStyle.PRIMARY, longText = true, withIcon = true)

@Composable
internal fun buttonUiSecondaryCustomShapePreviewContent() =
    previewButton("ButtonUiSecondaryCustomShapePreview", ButtonStyle.SECONDARY)
