/*
 * Describes a button by its title, accessibility text, test tag and click handler.
 */
package com.pelvinex.mobileEnablement.uiComponents.textField.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * The defaults chain: testTag falls back to contentDescription, which falls back to title, so a
 * title alone fills all three.
 */
data class ButtonValue(val title: StringValue,
                       val contentDescription: StringValue= title,
                       val testTag: StringValue = contentDescription,
                       val onClicked: () -> Unit)
