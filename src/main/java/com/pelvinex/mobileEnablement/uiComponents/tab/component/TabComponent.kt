/*
 * Renders a scrollable horizontal row of tabs from a TabsState, with the selected tab's content
 * shown below a divider. A saveable integer, wrapped in TabComponentState, holds the selected
 * index. It starts at preselectedIndex and is rebuilt when that key changes. The same index drives
 * the indicator position, each tab's selected styling and which content composes, so one click
 * updates all three.
 */
package com.pelvinex.mobileEnablement.uiComponents.tab.component

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Creates the internal tab state, keeping the selected index across recompositions and saved instance state.
 */
@Composable
fun rememberTabComponentState(selectedIndex: Int = 0) = rememberSaveable(selectedIndex) { mutableStateOf(selectedIndex) }
    .run { TabComponentState(this) }

/**
 * A component that displays a horizontal list of tabs. [TabsState.preselectedIndex] sets the initial tab.
 */
@Composable
fun TabsComponent(state: TabsState) {
    // Because preselectedIndex is the rememberSaveable key, passing a new value discards the
    // user's current choice and restarts from it; the index must lie within state.tabs.
    val internalState = rememberTabComponentState(state.preselectedIndex)

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The indicator reads tabPositions at the internal index, so the index has to match a
        // composed tab.
        ScrollableTabRow(
            selectedTabIndex = internalState.index,
            backgroundColor = Color.Transparent,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    Modifier.tabIndicatorOffset(tabPositions[internalState.index]),
                    height = 2.dp,
                    color = MaterialTheme.colors.secondary,
                )
            },
            divider = {}
        ) {
            // Selection is decided by comparing the tab to the one at the internal index, not by
            // comparing index to position.
            state.tabs.forEachIndexed { index, tab ->
                val isSelected = currentScreen(state, internalState) == tab
                val configuration = LocalConfiguration.current
                // The test tag joins the position and componentId, for example "2_search". Each
                // tab gets at least an equal share of the screen width, for example 360dp split
                // across 3 tabs gives at least 120dp each. The row scrolls once the tabs need more
                // room than that.
                val tabModifier =
                    Modifier.testTag("${index}_${tab.componentId}").widthIn(min = configuration.screenWidthDp.dp / state.tabs.size)

                // The tab's own callback runs before the index changes, so the callback still sees
                // the previous selection.
                Tab(
                    modifier = tabModifier,
                    selected = isSelected,
                    onClick = {
                        tab.onTabClicked?.invoke()
                        internalState.index = index
                    },
                    text = {
                        Text(
                            text = tab.name.get(),
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.visaTypography.tabText,
                            color = if (isSelected) {
                                Color.Black
                            } else {
                                // Unspecified lets the text take its colour from the tabText style
                                // or the surrounding content colour.
                                Color.Unspecified
                            }
                        )
                    },
                )
            }
        }
        // Replaces the row's built-in divider, which is suppressed with an empty lambda.
        Divider()

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Reading the index here makes only the selected tab's content composable run; the
            // other tabs' content is not composed.
            currentScreen(state, internalState).content()
        }
    }
}

private fun currentScreen(state: TabsState, internalState: TabComponentState) = state.tabs[internalState.index]

/**
 * Two previews in one group show the same layout in light mode and night mode.
 */
@Preview(
    showSystemUi = true,
    showBackground = true,
    device = Devices.PIXEL_2,
    group = "variant",
    name = "light mode"
)
@Preview(
    showSystemUi = true,
    showBackground = true,
    device = Devices.PIXEL_2,
    group = "variant",
    name = "dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun TabsComponentPreview() {
    // The previews render a centred placeholder heading inside VisaTheme rather than a
    // TabsComponent.
    VisaTheme {
        Text(
            text = "Tab Example Layout",
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.visaTypography.material.h5
        )
    }
}
