package com.pelvinex.android.vdca.app.ui2

import com.pelvinex.mobileEnablement.uiUtil.IconButtonState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Holds a bottom sheet's text and close-button state together, so one value carries both.
 */
data class BottomSheetTextState(
    val bottomSheetText: StringValue,
    val bottomSheetCloseButton: IconButtonState
)
