/*
 * Draws a labelled checkbox row in which the whole row is the single tap target. The row's
 * toggleable modifier reads state.value and passes the new value to state.onChanged, while the
 * inner Checkbox only displays that value. The config decides whether the box comes before or
 * after the label, and whether a weighted spacer pushes the two apart. The state picks the label's
 * style and dimming through isSubtitled, and the unchecked border colour through error. Three
 * previews render sample states inside VisaTheme.
 */
package com.pelvinex.mobileEnablement.uiComponents.checkbox.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.uiUtil.uiStringOf

/**
 * Puts 10dp on the side of the label that faces the box. START gives start = 10dp and end = 0dp,
 * because the label follows the box; END gives the mirror case.
 */
private fun Modifier.addCheckBoxTextPadding(checkboxPosition: CheckboxPosition): Modifier {
    return this.padding(
        start = if (checkboxPosition == CheckboxPosition.START) 10.dp else 0.dp,
        end = if (checkboxPosition == CheckboxPosition.END) 10.dp else 0.dp
    )
}

@Composable
fun CheckboxUi(
    state: CheckboxUiState,
    modifier: Modifier = Modifier,
    config: CheckboxUiConfig = CheckboxUiConfig()
) {

    // Because toggleable sits on the Row, a tap on the label or on empty space also calls
    // onChanged with !state.value. With enabled false the row ignores taps, and Role.Checkbox
    // exposes it to accessibility as a checkbox.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .toggleable(
                value = state.value,
                enabled = state.enabled,
                role = Role.Checkbox,
                onValueChange = state.onChanged
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // With END, the label comes first. The row fills the width, so a weight(1f) spacer takes
        // all spare room and moves the box to the far edge.
        if (config.checkboxPosition == CheckboxPosition.END) {
            renderCheckboxTitle(state, this, config)
            if (config.isSpaceBetween) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // The Box takes the size of its larger child and centres both children on one point.
        Box(contentAlignment = Alignment.Center) {

            // Empty text in the label's style, drawn behind the checkbox
            if (state.isSubtitled) {
                Text(
                    text = "",
                    style = MaterialTheme.typography.subtitle2
                )
            } else {
                Text(
                    text = "",
                    style = MaterialTheme.visaTypography.hintText
                )
            }
            // onCheckedChange is null, so the Checkbox is not clickable on its own and one tap
            // toggles the value only once, through the row. A null checkboxComponentId gives an
            // empty test tag.
            Checkbox(
                checked = state.value,
                onCheckedChange = null,
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag(config.checkboxComponentId ?: ""),
                enabled = state.enabled,
                colors = CheckboxDefaults.colors(
                    checkedColor = MaterialTheme.visaColors.black,
                    uncheckedColor = if (state.error != null) {
                        // Any non-null error, whatever its content, switches only the unchecked
                        // border to the theme error colour. Checked boxes stay black.
                        MaterialTheme.colors.error
                    }else {
                        MaterialTheme.visaColors.black
                    },
                    checkmarkColor = MaterialTheme.visaColors.white
                )
            )
        }

        // With START, the order is box, then the optional spacer, then the label, which pushes the
        // label to the far edge when the spacer is used.
        if (config.checkboxPosition == CheckboxPosition.START) {
            if (config.isSpaceBetween) {
                Spacer(modifier = Modifier.weight(1f))
            }
            renderCheckboxTitle(state, this, config)
        }

    }
}

/**
 * This takes the RowScope as an argument because it is not a RowScope extension. with(scope) makes
 * align available, which centres the label vertically even though the Row aligns children to Top.
 */
@Composable
private fun renderCheckboxTitle (
    state: CheckboxUiState,
    scope: RowScope,
    config: CheckboxUiConfig
) {
    if (state.isSubtitled) {
        // Subtitled labels are always drawn at the disabled content alpha, even when state.enabled
        // is true, so they look dimmed next to plain labels.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.disabled) {
            Text(
                text = state.label.get(),
                modifier = with(scope) {
                    // The padding is chained after the scope block, so it wraps the tag, semantics
                    // and alignment modifiers.
                    Modifier
                        .testTag("checkbox_text")
                        .semantics { testTagsAsResourceId = true }
                        .align(Alignment.CenterVertically)
                }
                .addCheckBoxTextPadding(config.checkboxPosition),
                style = MaterialTheme.typography.subtitle2
            )
        }
    } else {
        Text(
            text = state.label.get(),
            modifier = with(scope) {
                Modifier
                    .testTag("checkbox_text")
                    .semantics { testTagsAsResourceId = true }
                    .align(Alignment.CenterVertically)
            }
            .addCheckBoxTextPadding(config.checkboxPosition),
            style = MaterialTheme.visaTypography.hintText
        )
    }
}

@Preview(
    name = "CheckboxUi - enabled", showSystemUi = true, showBackground = true,
    backgroundColor = 0xFFFFFF
)
@Composable
fun CheckboxUiPreview() {
    // Preview of the default config, in which the box comes first and no spacer is used.
    VisaTheme {
        val state = CheckboxUiState(
           value = false,
            onChanged = {},
            label = uiStringOf("Hello! I am the Acme custom checkbox"),
            enabled = true
        )
        CheckboxUi(state)
    }
}

@Preview(
    name = "CheckboxUi Subtitled - enabled", showSystemUi = true, showBackground = true,
    backgroundColor = 0xFFFFFF
)
@Composable
fun SubtitledCheckboxUiPreview() {
    VisaTheme {
        val state = CheckboxUiState(
            value = false,
            onChanged = {},
            label = uiStringOf("Hello! I am the Acme subtitled checkbox"),
            enabled = true,
            isSubtitled = true
        )
        CheckboxUi(state)
    }
}

@Preview(
    name = "CheckboxUi Subtitled - disabled", showSystemUi = true, showBackground = true,
    backgroundColor = 0xFFFFFF
)
@Composable
fun DisabledCheckboxUiPreview() {
    VisaTheme {
        val state = CheckboxUiState(
            value = false,
            onChanged = {},
            label = uiStringOf("Hello! I am the Acme subtitled checkbox but disabled"),
            enabled = false,
            isSubtitled = true
        )
        // The gray background is passed through the modifier and is applied before fillMaxWidth
        // and toggleable. With enabled false, taps on the row do nothing.
        CheckboxUi(state,  modifier = Modifier.background(MaterialTheme.visaColors.visaGray))
    }
}
