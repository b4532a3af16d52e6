/*
 * Lays out a settings screen whose header appears twice, once compact in the top bar and once
 * large in the scrolling content, and cross-fades the two as the user scrolls. One scroll state
 * drives both the content scrolling and the fade, so the two header copies always add up to full
 * opacity. The top bar also holds an optional progress bar and actions, and the content stacks
 * banner, large header, body and footer.
 */
package com.pelvinex.android.vdca.app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun SettingsScaffold(
    header: @Composable (Int) -> Unit,
    footer: @Composable () -> Unit = {},
    actions: @Composable () -> Unit = {},
    body: @Composable ColumnScope.() -> Unit,
    banner: @Composable () -> Unit = {},
    loading: Boolean
) {
    // The scroll offset is in pixels, so the 70dp collapse distance is converted first; at density
    // 2 this gives 140px.
    val collapseRange = dpToPx(70.dp)

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.surface,
        contentColor = Color.Black
    ) {
        val scrollState = rememberScrollState()
        // Share of the collapsing header that has been scrolled away, from 0 to 1.
        val collapseFraction = (scrollState.value / collapseRange).coerceIn(0f, 1f)

        Scaffold(
            topBar = {
                Column {
                    // The progress bar sits above the header row and takes space only while
                    // loading is true.
                    if (loading) {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The weight gives this header the remaining width so the actions stay at
                        // the row's end; at zero scroll it is fully transparent but still laid
                        // out.
                        Box(modifier = Modifier.weight(1f).alpha(collapseFraction)) {
                            header(1)
                        }
                        actions()
                    }
                }
            },
            content = { padding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(scrollState)
                ) {
                    banner()
                    // The large header fades out over the first 70dp of scrolling but keeps its
                    // space in the column.
                    Box(modifier = Modifier.alpha(1f - collapseFraction)) {
                        header(2)
                    }
                    body()
                    footer()
                }
            }
        )
    }
}

@Composable
fun dpToPx(dp: Dp): Float {
    // Reading LocalDensity is why this helper must itself be composable.
    return dp.value * LocalDensity.current.density
}
