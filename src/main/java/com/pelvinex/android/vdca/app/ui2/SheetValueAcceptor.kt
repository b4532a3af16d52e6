/*
 * A state-change predicate for a modal bottom sheet that approves every target value, so no sheet
 * transition is vetoed.
 */
package com.pelvinex.android.vdca.app.ui2

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

@OptIn(ExperimentalMaterialApi::class)
private object SheetValueAcceptor : (ModalBottomSheetValue) -> Boolean {

    fun accept(value: ModalBottomSheetValue): Boolean {
        // always accept any value
        return true
    }

    /**
     * This delegates to accept, so the object fits any (ModalBottomSheetValue) -> Boolean
     * parameter.
     */
    override fun invoke(value: ModalBottomSheetValue): Boolean =
        accept(value)
}
