package com.pelvinex.mobileEnablement.uiUtil

import androidx.annotation.DrawableRes

data class IconButtonState(
    @DrawableRes val resource: Int,
    val contentDescription: StringValue,
    val onTap: () -> Unit = {},
    val onDoubleTap: (() -> Unit)? = null,
    val onLongPress: () -> Unit = {},
)
