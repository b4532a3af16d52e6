/*
 * Holds a button's presentation options, kept apart from the label, flags and click handler in
 * ButtonUiState.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.pelvinex.mobileEnablement.uiComponents.button.component.BackgroundMode

data class ButtonUiConfig(
    val testTag: String? = null,
    val maxLines: Int = Int.MAX_VALUE,
    val overflow: TextOverflow = TextOverflow.Clip,
    val buttonStyle: ButtonStyle = ButtonStyle.PRIMARY,
    val backgroundMode: BackgroundMode = BackgroundMode.LIGHT,
    val iconPosition: Position? = null,
    val iconSize: Dp? = null,
    val underlineText: Boolean = true,
)
