package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Custom semantics function that enables test tags to be used as resource IDs for testing.
 * 
 * This allows UI tests to locate elements using their test tags.
 */
object TestTagEnabler : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Setting this on a node lets UI tests find its subtree's test tags as resource ids.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver): Unit {
        receiver.testTagsAsResourceId = true
    }
}
