/*
 * Draws small Compose building blocks: styled value texts, a label-and-value detail row, a
 * clickable label row with a trailing icon, and a grey button that fires events and then
 * navigates. Each public function only forwards its arguments to a private composable (or to
 * renderDetailRow), which does the drawing. Text elements turn on testTagsAsResourceId and set a
 * test tag, so UI tests can find them by resource id. Null inputs draw nothing: StyledValueText
 * skips a null value, and showDetailRow returns early on a null row. No state is shared between
 * the functions.
 */
package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.events.EventHub
import com.pelvinex.android.vdca.app.navigation2.RouteDestination
import com.pelvinex.android.vdca.app.screens.MenuItem2
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiUtil.get
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.unit.sp
import com.pelvinex.android.vdca.app.actionicons.DetailRow as DetailRowState

/**
 * Forwards every argument unchanged to StyledValueText, with the same defaults, so a null value
 * draws nothing here either.
 */
@Composable
fun drawStyledText(
    modifier: Modifier = Modifier,
    value: StringValue?,
    tag: String,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = Color.Unspecified,
    align: TextAlign = TextAlign.Center,
) {
    StyledValueText(
        modifier = modifier,
        value = value,
        tag = tag,
        fontWeight = fontWeight,
        color = color,
        align = align,
    )
}


/**
 * Draws the value full width at a fixed 14sp semibold, with tag used as the test tag exactly as
 * given.
 */
@Composable
fun showStringValue(
    value: StringValue,
    tag: String,
) {
    ValueText(value = value, tag = tag)
}


/**
 * Passes detail, label and color straight on to renderDetailRow and draws nothing of its own.
 */
@Composable
fun showStyledLabel(
    detail: DetailRowState?,
    label: String,
    color: Color = Color.Unspecified,
) {
    renderDetailRow(
        detail = detail,
        label = label,
        color = color,
    )
}


/**
 * In showDetailRow, labelColor colours only the right-hand value text; the label text keeps the
 * default colour.
 */
@Composable
fun showLabelWithTone(
    row: DetailRowState?,
    tag: String,
    labelColor: Color = Color.Unspecified,
) {
    showDetailRow(
        row = row,
        tag = tag,
        labelColor = labelColor,
    )
}


@Composable
fun showNavigatorButton(
    navigator: DestinationsNavigator,
    screens: String,
) {
    NavigateButton(navigator = navigator, screens = screens)
}


/**
 * testTagValue is a Color and becomes the label's text colour, while buttonstate is what forms the
 * test tag.
 */
@Composable
fun showButtonState(
    state: ButtonUiState,
    buttonstate: String,
    testTagValue: Color = Color.Unspecified,
) {
    LabeledButtonRow(
        state = state,
        buttonstate = buttonstate,
        testTagValue = testTagValue,
    )
}


@Composable
private fun NavigateButton(
    navigator: DestinationsNavigator,
    screens: String,
) {
    // Full width with 5dp top and 10dp end padding; with the End alignment below, the button sits
    // at the right edge, 10dp in.
    val modifier = Modifier.fillMaxWidth().padding(top = 5.0f.dp, end = 10.0f.dp)
    val end: Alignment.Horizontal = Alignment.End
    Column(
        modifier = modifier,
        horizontalAlignment = end,
    ) {
        val buttonColors = ButtonDefaults.buttonColors(
            backgroundColor = Color.LightGray,
            contentColor = Color.Black,
        )
        // The events are posted in the order Logout, Cancel, Settings2, and only then is screens
        // wrapped as-is in a RouteDestination and navigated to.
        Button(
            onClick = {
                // Publish the three events before leaving for the route
                EventHub.bus().post(MenuItem2.Logout)
                EventHub.bus().post(MenuItem2.ActionItem.Cancel)
                EventHub.bus().post(MenuItem2.Settings2)
                navigator.navigate(RouteDestination(screens))
            },
            colors = buttonColors,
        ) {
            Text(text = "Get Button")
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun LabeledButtonRow(
    state: ButtonUiState,
    buttonstate: String,
    testTagValue: Color = Color.Unspecified,
) {
    // The whole row is the click target, so a tap anywhere on it runs state.onClick. SpaceBetween
    // keeps the label at the start and the icon at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { state.onClick.invoke() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight with fill = false lets a short label keep its natural width, while a long label
        // is capped at the space left beside the icon, so the icon stays on screen. For example,
        // buttonstate "Pay" gives the tag "tvPayText".
        Text(
            text = state.label.get(),
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("tv" + buttonstate + "Text")
                .weight(1.0f, fill = false),
            color = testTagValue,
        )
        // With a null contentDescription the icon has no accessibility description of its own.
        Icon(
            painter = painterResource(R.drawable.ic_viva_open),
            contentDescription = null,
        )
    }
}

@Composable
private fun ValueText(value: StringValue, tag: String) {
    Text(
        text = value.get(),
        modifier =
            Modifier
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag(tag),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun StyledValueText(
    modifier: Modifier = Modifier,
    value: StringValue?,
    tag: String,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = Color.Unspecified,
    align: TextAlign = TextAlign.Center,
) {
    // A null value emits no Text at all, so the caller's modifier and any space it would take are
    // dropped too.
    value?.let {
        // The semantics and testTag are chained after the caller's modifier, and the text size is
        // fixed at 18sp whatever the caller passes.
        Text(
            text = it.get(),
            modifier =
                modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag(tag),
            color = color,
            fontSize = 18.sp,
            fontWeight = fontWeight,
            textAlign = align,
        )
    }
}

@Composable
private fun showDetailRow(
    row: DetailRowState?,
    tag: String,
    labelColor: Color = Color.Unspecified,
) {
    // Returning here also skips the trailing Spacer, so a null row leaves no 8dp gap.
    if (row == null) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Both texts use weight(1f), so each gets half the row width. The label sits left and the
        // value is end-aligned. For example, tag "Amount" gives the tags "tvAmountText" and
        // "tvAmountValue".
        Text(
            text = row.label.get(),
            modifier =
                Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tv" + tag + "Text")
                    .weight(1f),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = row.value.get(),
            modifier =
                Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tv" + tag + "Value")
                    .weight(1f),
            color = labelColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.End,
        )
    }
    // Places 8dp of space under each drawn row, which separates rows that are stacked one after
    // another.
    Spacer(modifier = Modifier.height(8.dp))
}
