/*
 * Optional checkbox layout settings; defaults are no id, START position and no space-between.
 */
package com.pelvinex.mobileEnablement.uiComponents.checkbox.component

data class CheckboxUiConfig(
    val checkboxComponentId: String? = null,
    val checkboxPosition: CheckboxPosition = CheckboxPosition.START,
    val isSpaceBetween: Boolean = false
)
