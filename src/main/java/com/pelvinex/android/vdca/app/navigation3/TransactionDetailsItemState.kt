/*
 * Describes one transaction-details row: a mutable icon resource and description, plus name,
 * content, content color and a font weight that defaults to Normal.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class TransactionDetailsItemState(
    var rowIcon: Int,
    var iconDescription: StringValue,
    val rowName: StringValue,
    val rowContent: StringValue,
    val contentColor: Color,
    val textFontWeight: FontWeight = FontWeight.Normal,
)
