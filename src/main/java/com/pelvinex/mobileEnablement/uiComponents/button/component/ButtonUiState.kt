/*
 * Holds what a button shows and does: label, optional subtitle, enabled and loading flags, icon
 * and click handler.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class ButtonUiState(
    val label: StringValue,
    val subtitle: StringValue? = null,
    val contentDescription: StringValue = label,
    val enabled: Boolean = true,
    val loading: Boolean = false,
    val iconResId: Int? = 0,
    val onClick: () -> Unit = {},
)
