/*
 * Callable that replaces the owner's bottom sheet state with a text sheet holding the location
 * string and a close icon button.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.pelvinex.android.vdca.app.ui2.BottomSheetTextState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiUtil.IconButtonState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.update

class ShowLocationSheet(private val owner: TransactionDetailViewModel) : () -> Unit {

    override fun invoke() {
        // The lambda ignores the previous state, so any sheet already set is overwritten.
        owner.bottomSheet.update {
            BottomSheetTextState(
                bottomSheetText = StringValue(R.string.vfa_detail_bottomsheet_location),
                bottomSheetCloseButton = IconButtonState(
                    resource = R.drawable.ic_viva_close_bottomsheet,
                    contentDescription = StringValue(R.string.vfa_transaction_detail_bottomsheet_close_btn_accessibility),
                    onTap = DismissSheetAction(owner)
                )
            )
        }
    }
}
