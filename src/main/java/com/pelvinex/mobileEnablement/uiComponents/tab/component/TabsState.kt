/*
 * Groups the tabs to show and the one that starts selected.
 */
package com.pelvinex.mobileEnablement.uiComponents.tab.component

/**
 * preselectedIndex defaults to 0, which is the first entry of tabs.
 */
data class TabsState(val tabs : List<TabState>,
                     val preselectedIndex : Int = 0 )
