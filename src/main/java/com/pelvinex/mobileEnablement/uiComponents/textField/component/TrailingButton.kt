package com.pelvinex.mobileEnablement.uiComponents.textField.component

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import com.pelvinex.mobileEnablement.uiUtil.StringValue

sealed class TrailingButton {
    abstract val contentDescription: StringValue
    abstract val onClicked: () -> Unit

    data class Icon(
        @DrawableRes val icon: Int,
        override val contentDescription: StringValue,
        val modifier: Modifier = Modifier,
        override val onClicked: () -> Unit,
    ) : TrailingButton()

    data class Button(
        val title: StringValue,
        override val contentDescription: StringValue = title,
        override val onClicked: () -> Unit,
    ) : TrailingButton()
}
