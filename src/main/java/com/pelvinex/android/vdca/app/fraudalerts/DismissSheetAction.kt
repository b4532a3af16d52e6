/*
 * Callable that nulls the owner's bottom sheet state, doing the same as ClearSheetAction.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import kotlinx.coroutines.flow.update

class DismissSheetAction(private val owner: TransactionDetailViewModel) : () -> Unit {

    override fun invoke() {
        owner.bottomSheet.update { null }
    }
}
