/*
 * Sets a Compose semantics pane title from a fixed string; because the class is itself a function
 * type, an instance can be passed directly as a semantics block.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle

class PaneTitleSetter(private val paneTitle: String) : (SemanticsPropertyReceiver) -> Unit {
    fun applyPaneTitle(receiver: SemanticsPropertyReceiver) {
        receiver.paneTitle = paneTitle
    }

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        applyPaneTitle(receiver)
    }
}
