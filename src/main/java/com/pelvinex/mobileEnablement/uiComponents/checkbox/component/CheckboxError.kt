package com.pelvinex.mobileEnablement.uiComponents.checkbox.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Checkbox error model
 */

data class CheckboxError(
    val message: StringValue,
    val contentDescription: StringValue = message,
    val type: MessageType
)
