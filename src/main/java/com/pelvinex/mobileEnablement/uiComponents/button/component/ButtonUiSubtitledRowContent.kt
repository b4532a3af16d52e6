/*
 * Lays out a button's label and optional subtitle as a left-aligned vertical stack inside the
 * button's row. The caller passes in its RowScope so the column can take a weighted share of that
 * row. Line limits, overflow and test tag come from config, and the strings come from state.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Holding the RowScope lets invoke apply the row-only weight modifier outside a Row lambda.
 */
class ButtonUiSubtitledRowContent(
    private val rowScope: RowScope,
    private val state: ButtonUiState,
    private val config: ButtonUiConfig,
) {
    @Composable
    operator fun invoke() {
        // With weight(1f, fill = false), the column gets at most the width left after unweighted
        // siblings such as icons are measured, and fillMaxWidth then stretches it across that
        // whole share.
        Column(
            modifier = with(rowScope) { Modifier.weight(1f, fill = false) }.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = state.label.get(),
                modifier = Modifier
                    .testTag(config.testTag)
                    .semantics(mergeDescendants = false, properties = SubtitledTitleSemantics),
                textAlign = TextAlign.Start,
                overflow = config.overflow,
                maxLines = config.maxLines,
                style = MaterialTheme.visaTypography.buttonTitle
            )
            // This spacer is emitted even when subtitle is null, so a title-only button still has
            // 5dp below its title.
            Spacer(Modifier.height(5.dp))
            // Each text gets the same maxLines, so the column can show up to twice that many
            // lines, and the subtitle is dimmed to 80% opacity.
            state.subtitle?.let {
                Text(text = it.get(),
                    modifier = Modifier
                        .alpha(0.8f)
                        .testTag(config.testTag)
                        .semantics(mergeDescendants = false, properties = SubtitledSubtitleSemantics),
                    textAlign = TextAlign.Start,
                    overflow = config.overflow,
                    maxLines = config.maxLines,
                    style = MaterialTheme.visaTypography.buttonSubtitle
                )
            }
        }
    }
}
