/*
 * Lays out a full-screen scene in three optional slots (top, middle and bottom) over a background
 * color and an optional image. Side padding is chosen from the window's width class and passed to
 * each padded slot. BasicScene stacks top and middle in an inner column. It places bottom either
 * as the last child of the outer column or pinned to the bottom edge of the enclosing Box.
 * paddingModifier builds the insets each slot uses, with a larger bottom inset for the middle slot
 * when bottom is pinned.
 */
package com.pelvinex.mobileEnablement.uiComponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.MaxHeightImageComponent
import com.pelvinex.mobileEnablement.uiUtil.WindowInfo
import com.pelvinex.mobileEnablement.uiUtil.rememeberWindowInfo

/**
 * A null slot adds no layout node at all. The top and middle lambdas receive sidePadding so their
 * content can line up with, or offset from, the padded slots around it.
 */
@Composable
fun BasicScene(
    top: (@Composable ColumnScope.(sidePadding: Dp) -> Unit)? = null,
    middle: (@Composable ColumnScope.(sidePadding: Dp) -> Unit)? = null,
    bottom: (@Composable () -> Unit)? = null,
    scrollable: Boolean = true,
    centerMiddle: Boolean = false,
    addTopPaddings: Boolean = true,
    addMiddlePaddings: Boolean = true,
    backgroundColor: Color? = null,
    backgroundImageResource: Int? = null,
    isBottomFixed: Boolean = false,
) {
    val screenInfo = rememeberWindowInfo()
    // Compact gives 20dp, Medium gives 100dp and any other width type gives 200dp. For example, a
    // Compact window gets 20dp at the start and end of every padded slot.
    val sidePadding = when (screenInfo.screenWidthInfo) {
        is WindowInfo.WindowType.Compact -> 20.dp
        is WindowInfo.WindowType.Medium -> 100.dp
        else -> 200.dp
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = backgroundColor ?: MaterialTheme.visaColors.white,
    ) {
        // The image is emitted before the Box, so the Box's content is drawn over it.
        backgroundImageResource?.let { imageResource ->
            MaxHeightImageComponent(imageResource)
        }
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // When scrollable is true, the column scrolls vertically. When it is false, content
            // that is taller than the screen cannot be scrolled.
            Column(
                modifier = if (scrollable) Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()) else Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // With centerMiddle set, weight(1f) lets the top-and-middle group take the height
                // left over by the bottom slot, when the column's height is bounded.
                Column(
                    modifier = if (centerMiddle) Modifier.weight(1f) else Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    top?.let {
                        Column(
                            modifier = if (addTopPaddings) Modifier.padding(
                                paddingModifier(
                                    sidePadding,
                                    false
                                )
                            ) else Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Runs the top lambda in this padded Column's scope, so it can use
                            // ColumnScope modifiers.
                            it.invoke(this, sidePadding)
                        }
                    }

                    if (middle != null) {
                        // Providing an alpha of 1.0f makes the middle content render at full
                        // opacity, whatever alpha an enclosing provider sets.
                        CompositionLocalProvider(
                            LocalContentAlpha provides 1.0f
                        ) {
                            // When the bottom slot is pinned, the 100dp bottom inset leaves room
                            // so the end of the middle content can be scrolled clear of it.
                            // Otherwise the inset is 20dp.
                            Column(
                                modifier = if (addMiddlePaddings) Modifier.padding(
                                    paddingModifier(
                                        sidePadding,
                                        isBottomFixed
                                    )
                                ) else Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                middle.invoke(this, sidePadding)
                            }
                        }
                    }
                }
                // An unpinned bottom slot scrolls with the content and is preceded by a 20dp
                // spacer.
                if (!isBottomFixed) {
                    bottom?.let {
                        Column(
                            modifier = Modifier
                                .padding(
                                    paddingModifier(
                                        sidePadding,
                                        false
                                    )
                                )
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Spacer(modifier = Modifier.height(20.dp))
                            bottom()
                        }
                    }
                }
            }
            // Because it comes after the column in the Box, the pinned bottom slot is drawn above
            // the content. Its background repeats the scene color so that content scrolled beneath
            // it is hidden.
            if (isBottomFixed) {
                bottom?.let {
                    Column(
                        modifier = Modifier
                            .background(backgroundColor ?: MaterialTheme.visaColors.white)
                            .align(Alignment.BottomCenter)
                            .padding(
                                paddingModifier(
                                    sidePadding,
                                    false
                                )
                            )
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The pinned slot gets an 11dp spacer, smaller than the 20dp used for the
                        // unpinned slot.
                        Spacer(modifier = Modifier.height(11.dp))
                        bottom()
                    }

                }
            }
        }

    }
}

/**
 * Produces 5dp at the top and sidePadding at the start and end. The bottom is 100dp when large is
 * true and 20dp otherwise.
 */
@Composable
fun paddingModifier(
    sidePadding: Dp,
    large: Boolean
) = PaddingValues(
    start = sidePadding,
    top = 5.dp,
    end = sidePadding,
    bottom = if (large) 100.dp else 20.dp
)
