/*
 * Holds the terms-and-conditions text, its URL and link texts, and the text color for one view.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.ui.graphics.Color
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class TnCTextViewState(
    val tncText: StringValue,
    val tncUrlText: StringValue,
    val tncLinkText: StringValue,
    val tncTextColor: Color,
)
