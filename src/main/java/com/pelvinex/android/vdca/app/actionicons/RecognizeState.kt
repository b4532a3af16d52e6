/*
 * Bundles a title with two RecognizeButtonUiState values, yes and no, so one immutable value
 * describes a whole recognize prompt.
 */
package com.pelvinex.android.vdca.app.actionicons

import com.pelvinex.android.vdca.app.fraudalerts.RecognizeButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class RecognizeState(
    val title: StringValue,
    val yes: RecognizeButtonUiState,
    val no: RecognizeButtonUiState,
) {
    override fun toString(): String = "RecognizeState(title=$title, yes=$yes$no)"
}
