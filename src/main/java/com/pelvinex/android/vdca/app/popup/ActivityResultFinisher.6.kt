package com.pelvinex.android.vdca.app.popup

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel
import com.pelvinex.android.vdca.app.uimodel.ManageCardUiModel2
import com.pelvinex.app.vbaagent.R

/**
 * Renders the screen heading at 28sp bold, with 24dp above it, tagged for UI tests.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun renderHeading(headingRes: Int) {
    val outerModifier = Modifier.wrapContentSize()
    val columnModifier = outerModifier.padding(top = 24.dp)
    val label = labelText(headingRes)
    // The test tag is stored encoded and decoded at runtime
    val tagHolder = arrayOfNulls<Any>(1)
    decodeString(
        (KeyEvent.keyCodeFromString("") + 10974).toChar(),
        Color.rgb(0, 0, 0) + 16777225,
        (ViewConfiguration.getTapTimeout() shr 16) + 652,
        tagHolder,
    )
    // decodeString leaves its result in tagHolder[0]. The cast throws if that slot is still null
    // or holds anything other than a String.
    val tag = (tagHolder[0] as String).intern()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = columnModifier,
    ) {
        val textModifier = Modifier
        val textContentModifier = textModifier.fillMaxWidth()
        val textWrapModifier = textContentModifier.wrapContentHeight()
        val taggedModifier = textWrapModifier.testTag(tag)
        val semanticsModifier = taggedModifier
            .semantics { testTagsAsResourceId = true }
        Text(
            text = label,
            modifier = semanticsModifier,
            color = colorResource(R.color.tlcm_text_black),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.04).sp
        )
    }
}

/**
 * Renders the wallet sub-heading followed by the settings card in one column with 16dp above and
 * below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun renderDetails(
    model: ManageCardUiModel2,
    viewModel: CardLifecycleViewModel
) {
    val outerModifier = Modifier.wrapContentSize()
    val columnModifier = outerModifier.padding(top = 16.dp, bottom = 16.dp)
    val label = labelText(model.getWalletNameSubHeading())
    // The test tag is stored encoded and decoded at runtime
    val tagHolder = arrayOfNulls<Any>(1)
    decodeString(
        TextUtils.getTrimmedLength("").toChar(),
        View.combineMeasuredStates(0, 0) + 12,
        Gravity.getAbsoluteGravity(0, 0) + 759,
        tagHolder,
    )
    // This cast has the same requirement as in renderHeading.
    val tag = (tagHolder[0] as String).intern()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = columnModifier,
    ) {
        val textModifier = Modifier
        val textContentModifier = textModifier.fillMaxWidth()
        // This adds to the column's own 16dp top padding, so the label sits 32dp below the
        // column's outer edge.
        val textPaddedModifier = textContentModifier.padding(top = 16.dp)
        val taggedModifier = textPaddedModifier.testTag(tag)
        val semanticsModifier = taggedModifier
            .semantics { testTagsAsResourceId = true }
        Text(
            text = label,
            modifier = semanticsModifier,
            color = colorResource(R.color.tlcm_text_black),
            fontSize = 16.sp,
            letterSpacing = (-0.01).sp
        )

        // Placed inside the same column, so the card stacks directly under the label.
        SettingsCard(
            model = model,
            viewModel = viewModel,
        )
    }
}
