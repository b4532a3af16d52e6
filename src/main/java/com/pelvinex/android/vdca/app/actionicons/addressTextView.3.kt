package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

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
    // A null value emits nothing and takes no space.
    value?.let {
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
    // A null row draws nothing, not even the trailing spacer, so a missing row leaves no gap.
    if (row == null) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Both texts take weight 1f, so each gets half the row width and long text wraps instead
        // of pushing the other aside. Tags become "tv" + tag + "Text"; for example, tag "Name"
        // gives "tvNameText".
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
        // labelColor is applied only to this value text. The label keeps the default color.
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
    // Keeps 8dp between stacked detail rows.
    Spacer(modifier = Modifier.height(8.dp))
}
