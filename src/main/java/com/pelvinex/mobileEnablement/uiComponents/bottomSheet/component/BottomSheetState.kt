package com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** One row of a bottom sheet list: its text, an optional icon and test tag, and what a tap does. */
data class BottomSheetItemState(
    val label: StringValue,
    val iconResId: Int? = null,
    val testTag: StringValue? = null,
    val onTap: () -> Unit = {},
)

sealed class BottomSheetState {
    /** A list of rows under a cancel row labelled [label]. */
    data class BottomSheetListState(
        val label: StringValue,
        val bottomSheetItems: List<BottomSheetItemState>,
    ) : BottomSheetState()
}
