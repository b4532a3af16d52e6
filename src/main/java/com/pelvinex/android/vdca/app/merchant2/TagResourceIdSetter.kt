package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Custom semantics function that enables test tags to be used as resource IDs for testing.
 * 
 * This allows UI tests to locate elements using their test tags.
 */
object TagResourceIdSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver): Unit {
        // The flag applies to this node and its descendants, exposing their test tags as resource
        // ids.
        receiver.testTagsAsResourceId = true
    }
}
