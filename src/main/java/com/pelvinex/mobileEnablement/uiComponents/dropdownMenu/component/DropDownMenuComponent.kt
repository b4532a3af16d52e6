/*
 * Shows a Compose dropdown menu whose open or closed flag is local state, kept through
 * recomposition. The caller's `parent` composable gets a callback that flips that flag, so any
 * anchor can open or close the menu. Each entry of `state.menuItems` becomes one menu row. A click
 * on a row closes the menu, then runs that item's own action.
 */
package com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.get

@Composable
fun DropDownMenuComponent(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .wrapContentSize(Alignment.TopEnd),
    state: DropDownMenuState,
    parent: @Composable (onClick: () -> Unit) -> Unit
) {
    // Starts closed. Only the parent's toggle, a dismiss request or an item click change it.
    var expanded by remember { mutableStateOf(false) }

    // The parent is drawn before and outside the Box, so the menu's place comes from the Box's
    // modifier and the fixed 50dp downward offset, not from the parent.
    parent {
        expanded = !expanded
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(color = MaterialTheme.visaColors.white),
            offset = DpOffset(x = 0.dp, y = 50.dp)
        ) {
            for (menuItem in state.menuItems) {
                DropdownMenuItem(
                    onClick = {
                        expanded = false
                        menuItem.onItemClicked()
                    }
                ) {
                    Text(
                        text = menuItem.name.get(),
                        modifier = Modifier
                            .semantics { testTagsAsResourceId = true }
                            .testTag(menuItem.testTag?.get())
                    )
                }
            }
        }
    }
}
