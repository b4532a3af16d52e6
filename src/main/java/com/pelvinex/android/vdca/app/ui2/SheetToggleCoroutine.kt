/*
 * A suspend function object that shows or hides a modal bottom sheet depending on whether a
 * BottomSheetTextState owner exists; it must run inside a coroutine, because show and hide are
 * suspend calls.
 */
package com.pelvinex.android.vdca.app.ui2

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

// Shows the sheet when an owner is present, hides it otherwise.
@OptIn(ExperimentalMaterialApi::class)
private class SheetToggleCoroutine(
    private val owner: BottomSheetTextState?,
    private val sheetState: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The owner is fixed at construction, so reacting to a different owner takes a new
        // instance.
        if (owner != null) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }
}
