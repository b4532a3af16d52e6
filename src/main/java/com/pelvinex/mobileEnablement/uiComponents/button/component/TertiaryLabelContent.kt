/*
 * Renders a tertiary button's label as centered, medium-weight text inside the caller's row, with
 * line limit, overflow and test tag taken from config.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.get

class TertiaryLabelContent(
    private val state: ButtonUiState,
    private val rowScope: RowScope,
    private val config: ButtonUiConfig,
) {

    @Composable
    operator fun invoke() {
        // The weight with fill = false lets the label shrink to leave room for unweighted siblings
        // such as icons, so it wraps or overflows as config says instead of pushing them out of
        // the row.
        Text(
            text = state.label.get(),
            modifier = with(rowScope) { Modifier.weight(1f, fill = false) }
                .testTag(config.testTag)
                .semantics(mergeDescendants = false, properties = TertiaryLabelSemantics),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Medium,
            overflow = config.overflow,
            maxLines = config.maxLines,
            style = MaterialTheme.visaTypography.buttonText
        )
    }
}
