package com.pelvinex.mobileEnablement.uiComponents.tab.component

import androidx.compose.runtime.MutableState

/**
 * Internal state for the tab component.
 *
 * @property index current tab index.
 */
class TabComponentState(private val selectedIndex: MutableState<Int>) {
    /**
     * Reads and writes go through the MutableState, so changes recompose and are saved.
     */
    var index: Int
        get() = selectedIndex.value
        set(value) {
            selectedIndex.value = value
        }
}
