/*
 * Holds one button's label, selected flag and click callback together.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class RecognizeButtonUiState(
    val label: StringValue,
    val isSelected: Boolean,
    val onClick: () -> Unit
)
