package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Custom semantics function that enables test tags to be used as resource IDs for testing.
 * 
 * This allows UI tests to locate elements using their test tags.
 */
object ResourceIdTagEnabler : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver): Unit {
        // Descendant test tags become visible as resource ids too, so set this near the root.
        receiver.testTagsAsResourceId = true
    }
}
