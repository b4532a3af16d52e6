/*
 * Shows a title above a subtitle in a full-width column aligned to top and start, reading both
 * texts from TitleSubtitleTextUiState through get(); a preview wraps it in VisaTheme. The column
 * and each line get test tags, with the line tags taken from config.
 */
package com.pelvinex.mobileEnablement.uiComponents.textview.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

@Composable
fun TitleSubtitleTextUi(
    state: TitleSubtitleTextUiState,
    modifier: Modifier = Modifier,
    config: TitleSubtitleTextUiConfig = TitleSubtitleTextUiConfig(),
) {
    // The column's tag is a fixed name, while the line tags follow config.
    Column(
        modifier = modifier.fillMaxWidth().testTag("TitleSubtitleTextUi"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // the title line
        NormalTextView(
            label = state.title.get(),
            modifier =
            Modifier.fillMaxWidth()
                .padding(bottom = 2.dp)
                .testTag(config.titleComponentId)
        )
        // The subtitle takes body2 from the current theme and has no padding, so the 2 dp below
        // the title is the only gap between the lines.
        Text(
            text = state.subtitle.get(),
            modifier = Modifier.fillMaxWidth().testTag(config.subtitleComponentId),
            style = MaterialTheme.typography.body2
        )
    }
}

@Preview
@Composable
fun TitleSubtitleTextUiPreview() {
    VisaTheme {
        // Only state is passed, so the preview uses the default modifier and config.
        TitleSubtitleTextUi(
            state =
            TitleSubtitleTextUiState(
                title = StringValue("Hello"),
                subtitle = StringValue("World")
            )
        )
    }
}
