package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Custom semantics function that enables test tags to be used as resource IDs for testing.
 * 
 * This allows UI tests to locate elements using their test tags.
 */
object TestTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver): Unit {
        // Child nodes inherit this flag, so their test tags also resolve as resource ids.
        receiver.testTagsAsResourceId = true
    }
}
