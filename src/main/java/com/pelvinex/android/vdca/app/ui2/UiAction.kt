/*
 * Actions a UI element can carry: a span style or a click callback, each in two variants.
 */
package com.pelvinex.android.vdca.app.ui2

import androidx.compose.ui.text.SpanStyle

sealed interface UiAction {
    data class Style(val value: SpanStyle) : UiAction
    data class Click(val value: () -> Unit) : UiAction
    data class StyleAction(val style: SpanStyle) : UiAction
    /**
     * onClick is only an alias that returns action.
     */
    data class ClickAction(val action: () -> Unit) : UiAction {
        val onClick: () -> Unit
            get() = action
    }
}
