/*
 * Renders one selectable option as an outlined button that holds a radio indicator beside a label
 * and an optional subtitle. The selection, enabled flag, texts and click handler all come from the
 * state object, and the composable keeps no state of its own. The caller must therefore update
 * isSelected after onClick for the look to change. The whole button is the click target and passes
 * the state's original value back, and the config's single testTag goes on the button and on both
 * texts.
 */
package com.pelvinex.mobileEnablement.uiComponents.radiobutton.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaShapes
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Radio Button with label text.
 *
 * @param T Type of the RadioButton's original value.
 * @param state RadioButton's state object to describe what to display and how to react to the click.
 * @param modifier Modifier for Button UI and position in the layout.
 * @param config RadioButton configuration containing the testTag of the Button and its sub-components.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
public fun <T> RadioButtonUi(
    state: RadioButtonUiState<T>,
    modifier: Modifier = Modifier,
    config: RadioButtonUiConfig = RadioButtonUiConfig()
) {

    // The caller's modifier comes first and the 16dp bottom padding is appended after it, so
    // stacked options get space below each one.
    Column(modifier.then(Modifier
        .padding(
            start = 0.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = 16.dp,
        )
    )) {

        // Selected options get a 2dp border and unselected ones 1dp. Both use the active radio
        // color, so only the width changes here.
        val stroke = BorderStroke(
            if (state.isSelected) 2.dp else 1.dp,
            MaterialTheme.visaColors.radioButton.active.color,
        )

        // The selected background is the active color at 1% alpha, a very faint tint, while an
        // unselected option uses the primary button's onColor.
        val backgroundColor = if (state.isSelected) {
            MaterialTheme.visaColors.radioButton.active.color.copy(alpha = 0.01f)
        } else {
            MaterialTheme.visaColors.primaryButton.active.onColor
        }

        // The disabled colors take over whenever state.enabled is false, replacing the background
        // chosen above.
        val colors: ButtonColors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = MaterialTheme.visaColors.radioButton.active.onColor,
            disabledBackgroundColor = MaterialTheme.visaColors.radioButton.disabled.color,
            disabledContentColor = MaterialTheme.visaColors.radioButton.disabled.onColor,
        )

        // A tap anywhere on the button calls state.onClick with state.original, so the caller gets
        // the underlying value rather than the label. The 70dp minimums keep small options
        // tappable.
        OutlinedButton(
            onClick = { state.onClick(state.original) },
            modifier = Modifier
                .defaultMinSize(minWidth = 70.dp, minHeight = 70.dp)
                .testTag(config.testTag)
                .semantics { testTagsAsResourceId = true },
            enabled = state.enabled,
            shape = MaterialTheme.visaShapes.newBasicElementShape,
            border = stroke,
            colors = colors,
            contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp),
        ) {
            Row {
                Box(contentAlignment = Alignment.Center) {
                    // This Text is empty, so it draws no characters; it shares the centered Box
                    // with the radio indicator.
                    Text(
                        text = "",
                        style = MaterialTheme.visaTypography.buttonTitle,
                        textAlign = TextAlign.Start,
                    )
                    // Because onClick is null, the indicator handles no clicks of its own, and
                    // taps are handled by the enclosing OutlinedButton. Selected and unselected
                    // colors are equal, so only the filled dot shows selection.
                    RadioButton(
                        selected = state.isSelected,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = MaterialTheme.visaColors.radioButton.active.color,
                            unselectedColor = MaterialTheme.visaColors.radioButton.active.color,
                        ),
                    )
                }
                Spacer(Modifier.width(13.dp))
                // weight(1F, false) caps the column at the width left after the indicator and
                // spacer without forcing it to fill, so long text wraps inside the button.
                Column(
                    Modifier
                        .weight(1F, false)
                        .fillMaxWidth()
                ) {
                    val descriptionText = state.label.get()
                    Text(
                        text = descriptionText,
                        modifier = Modifier.testTag(config.testTag)
                            .semantics { testTagsAsResourceId = true },
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.visaTypography.buttonTitle,
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    // When the subtitle is null nothing is drawn, but the 5dp spacer above still
                    // follows the label.
                    state.subtitle?.apply {
                        val subtitleText = this.get()
                        // The 0.8 alpha dims the subtitle against the label, and it reuses the
                        // same testTag as the button and label.
                        val modifierSub = Modifier.alpha(0.8F)
                            .testTag(config.testTag)
                            .semantics { testTagsAsResourceId = true }
                        Text(
                            text = subtitleText,
                            modifier = modifierSub,
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp,
                            style = MaterialTheme.visaTypography.buttonSubtitle,
                        )
                    }
                }
            }
        }
    }
}
