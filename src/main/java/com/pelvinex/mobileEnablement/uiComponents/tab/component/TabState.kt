/*
 * Holds the data for one tab: its label, accessibility text, composable body, an optional
 * component id and an optional click callback.
 */
package com.pelvinex.mobileEnablement.uiComponents.tab.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * contentDescription defaults to name, so the label is also the accessibility text unless another
 * value is given.
 */
data class TabState(val name: StringValue,
                    val contentDescription: StringValue = name,
                    val content: @Composable () -> Unit,
                    val componentId: String? = null,
                    val onTabClicked: (() -> Unit)? = null,)
