/*
 * Semantics block passed as a function value that exposes test tags as resource IDs and sets the
 * pane title from a shared mutable holder.
 */
package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlin.jvm.internal.Ref

internal class PaneTitleResourceIdSemantics(
    private val capturedTitle: Ref.ObjectRef<String>
) : (SemanticsPropertyReceiver) -> kotlin.Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        applyPaneTitle(receiver)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun applyPaneTitle(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
        // The holder is read at each invocation, so a title assigned after construction is the one
        // applied.
        receiver.paneTitle = capturedTitle.element
    }
}
