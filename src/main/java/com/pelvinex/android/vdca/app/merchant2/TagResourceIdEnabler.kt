package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Custom semantics function that enables test tags to be used as resource IDs for testing.
 * 
 * This allows UI tests to locate elements using their test tags.
 */
object TagResourceIdEnabler : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver): Unit {
        // This flag carries down to child nodes, so one call covers the whole subtree below.
        receiver.testTagsAsResourceId = true
    }
}
