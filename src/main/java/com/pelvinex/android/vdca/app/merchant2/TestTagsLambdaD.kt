package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics block that exposes test tags as resource ids.
 * Signature: `(SemanticsPropertyReceiver) -> Unit`
 */
object TestTagsLambdaD : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The opt-in is needed since the property is experimental; true exposes test tags as resource
     * ids.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Apply test-tag-as-resource-id
        receiver.testTagsAsResourceId = true
    }
}
