package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** What the welcome scene shows: a title, a subtitle and one button. */
data class WelcomeSceneConfig(
    val title: StringValue,
    val subtitle: StringValue,
    val button: ButtonUiState,
)
