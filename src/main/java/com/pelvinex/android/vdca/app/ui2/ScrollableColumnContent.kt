/*
 * Lays out a full-size column whose upper part is a weighted, vertically scrolling region and
 * whose lower part is the fixed content lambda. The scrolling region begins with a primary-colored
 * header block holding the header and footer lambdas, which fade as alphaFraction rises.
 * ScrollableContent follows, driven by the same scroll state, and then the caller's column
 * content. Instances are called like a function with padding values, and the call goes to
 * drawContent.
 */
package com.pelvinex.android.vdca.app.ui2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.actionicons.ScrollableContent

class ScrollableColumnContent(
    private val scrollState: ScrollState,
    private val content: @Composable (() -> Unit),
    private val flags: Int,
    private val alphaFraction: Float,
    private val columnContent: @Composable (ColumnScope.() -> Unit),
    private val headerContent: @Composable ((Int) -> Unit),
    private val footerContent: @Composable (() -> Unit)) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) = drawContent(paddingValues = paddingValues)

    @Composable
    fun drawContent(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .animateContentSize()
                    .weight(1f)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.primary)
                        .alpha(1f - (alphaFraction))
                        .padding(horizontal = 20.dp)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 12.dp
                        )
                ) {
                    headerContent(Int.MAX_VALUE)
                    footerContent()
                }
                ScrollableContent(scrollState)
                // The labeled receiver is the scrolling Column, so ColumnScope modifiers in
                // columnContent apply within that column.
                columnContent.invoke(this@Column)
            }
            // This content sits outside the scroll and stays visible however far the region above
            // is scrolled.
            content()
        }
    }

}
