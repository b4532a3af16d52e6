/*
 * Draws a button's icon at a fixed 24dp in the caller's row, passing the given position through
 * Position's not operator.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

class TertiaryIconContent(
    private val rowScope: RowScope,
    private val state: ButtonUiState
) {
    @Composable
    operator fun invoke(it: Position) {
        rowScope.ButtonIcon(state.iconResId, 24.dp, it.not())
    }
}
