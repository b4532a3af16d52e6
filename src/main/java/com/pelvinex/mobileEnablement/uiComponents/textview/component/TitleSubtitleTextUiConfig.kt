package com.pelvinex.mobileEnablement.uiComponents.textview.component

/** The test tags of the title and subtitle texts, so several instances on one screen can be told apart. */
data class TitleSubtitleTextUiConfig(
    val titleAccessibilityLabel: String? = null,
    val subtitleAccessibilityLabel: String? = null,
) {
    val titleComponentId: String?
        get() = titleAccessibilityLabel

    val subtitleComponentId: String?
        get() = subtitleAccessibilityLabel
}
