/*
 * Pairs a message with its MessageType, which is ERROR or HINT.
 */
package com.pelvinex.mobileEnablement.uiComponents.textField.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * contentDescription defaults to message, so the accessibility text matches the shown text.
 */
data class InputError(val message: StringValue,
                      val contentDescription: StringValue = message,
                      val type: MessageType)
