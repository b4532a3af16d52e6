/*
 * Builds a Material Scaffold whose top bar is chosen by a TopAppBarStyle. TopAppBarScaffold
 * forwards its scaffold state, drawer, snackbar host and content slot to Scaffold. It passes the
 * style and colors to the private TopAppBarComponent, which draws a custom bar, a titled bar with
 * optional navigation icon and actions, or nothing. Both visible variants share the same
 * background and content colors and zero elevation.
 */
package com.pelvinex.mobileEnablement.uiComponents.topAppBar.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Only topAppBarStyle and content are required. The colors default to the theme's white background
 * and black content, and the scaffold state is remembered across recompositions unless a caller
 * passes one to control the drawer or snackbars.
 */
@Composable
fun TopAppBarScaffold(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    drawerContent: (@Composable ColumnScope.() -> Unit)? = null,
    snackBarHost: @Composable ((SnackbarHostState) -> Unit) = {},
    topAppBarStyle: TopAppBarStyle,
    backgroundColor: Color = MaterialTheme.visaColors.white,
    contentColor: Color = MaterialTheme.visaColors.black,
    content: @Composable ((PaddingValues) -> Unit)
) {
    // Scaffold computes the inner padding around the top bar and hands it to content, so applying
    // that padding keeps screen content from sitting under the bar.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBarComponent(
                style = topAppBarStyle,
                backgroundColor = backgroundColor,
                contentColor = contentColor
            )
        },

        snackbarHost = snackBarHost,
        drawerContent = drawerContent,
        // The drawer only reacts to gestures while it is already open
        drawerGesturesEnabled = scaffoldState.drawerState.isOpen,
        content = { padding ->
            content(
                padding
            )
        },
    )
}

@Composable
private fun TopAppBarComponent(
    style: TopAppBarStyle,
    backgroundColor: Color,
    contentColor: Color
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (style) {
            is TopAppBarStyle.Custom -> {
                // In the custom variant, style.topBarContent draws the whole bar row, including
                // any title, icon or actions.
                TopAppBar(
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    elevation = 0.dp,
                    content = style.topBarContent
                )
            }

            is TopAppBarStyle.Title -> {
                // A null title leaves the title slot empty. Null actions become an empty lambda
                // because Material's TopAppBar actions slot does not accept null, while
                // navigationIcon may be null.
                TopAppBar(
                    title = {
                        style.title?.let {
                            // The semantics flag exposes the "toolbar_title" tag as a resource id,
                            // so UI tests outside Compose can locate the title.
                            Text(
                                text = it.get(),
                                modifier = Modifier
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("toolbar_title"),
                                style = MaterialTheme.visaTypography.topAppBarText
                            )
                        }
                    },
                    navigationIcon = style.navigationIcon,
                    actions = style.actions ?: {},
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    elevation = 0.dp
                )
            }

            is TopAppBarStyle.None -> Unit
        }
    }
}
