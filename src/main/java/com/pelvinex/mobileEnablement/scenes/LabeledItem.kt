/*
 * Pairs a label with a value, both held as StringValue.
 */
package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class LabeledItem(
    val label: StringValue,
    val value: StringValue
)
