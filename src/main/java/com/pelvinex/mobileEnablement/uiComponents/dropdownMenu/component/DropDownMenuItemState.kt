/*
 * One menu entry. By default, contentDescription is the name and testTag is contentDescription, so
 * all three share one value.
 */
package com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class DropDownMenuItemState(
    val name: StringValue,
    val contentDescription: StringValue = name,
    val testTag: StringValue? = contentDescription,
    val onItemClicked: () -> Unit
)
