package com.pelvinex.mobileEnablement.uiComponents.radiobutton.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** One radio option: its texts, whether it is chosen, the value it stands for and what a click does with that value. */
data class RadioButtonUiState<T>(
    val label: StringValue,
    val subtitle: StringValue? = null,
    val isSelected: Boolean = false,
    val value: T,
    val onClick: (T) -> Unit = {},
    val enabled: Boolean = true,
) {
    val original: T
        get() = value
}
