/*
 * Pairs a label with a tap action that defaults to doing nothing.
 */
package com.pelvinex.mobileEnablement.uiComponents.textview.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class ClickableTextState(
    val title: StringValue,
    val onClick: () -> Unit = {},
)
