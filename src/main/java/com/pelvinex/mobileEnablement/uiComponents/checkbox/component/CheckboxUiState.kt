package com.pelvinex.mobileEnablement.uiComponents.checkbox.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Checkbox ui state
 */
data class CheckboxUiState(
    val value: Boolean,
    val label: StringValue,
    val isSubtitled: Boolean = false,
    val contentDescription: StringValue = label,
    val enabled: Boolean = true,
    val error: CheckboxError? = null,
    val onChanged: ((Boolean) -> Unit) = {}
)
