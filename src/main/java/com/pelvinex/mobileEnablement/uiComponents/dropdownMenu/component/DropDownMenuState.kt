/*
 * Holds the list of item states that a dropdown menu shows.
 */
package com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component

data class DropDownMenuState(val menuItems: List<DropDownMenuItemState>)
