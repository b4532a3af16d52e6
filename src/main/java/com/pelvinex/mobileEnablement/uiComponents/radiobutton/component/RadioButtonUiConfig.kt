package com.pelvinex.mobileEnablement.uiComponents.radiobutton.component

data class RadioButtonUiConfig(
    val testTag: String? = null,
)
