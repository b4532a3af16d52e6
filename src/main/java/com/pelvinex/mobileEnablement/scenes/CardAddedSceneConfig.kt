package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.ImageState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** What the card-added scene shows: the card art, a title, a subtitle and the action button. */
data class CardAddedSceneConfig(
    val image: ImageState,
    val title: StringValue,
    val subtitle: StringValue,
    val actionButton: ButtonUiState,
)
