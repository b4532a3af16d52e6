package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics block that exposes test tags as resource ids.
 * Signature: `(SemanticsPropertyReceiver) -> Unit`
 */
object TestTagsLambdaE : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Experimental API, so the opt-in is needed; true makes test tags visible as resource ids.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Apply test-tag-as-resource-id
        receiver.testTagsAsResourceId = true
    }
}
