package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics block that exposes test tags as resource ids.
 * Signature: `(SemanticsPropertyReceiver) -> Unit`
 */
object TestTagsLambdaEc : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Requires the opt-in because the property is experimental; true maps test tags to resource
     * ids.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Apply test-tag-as-resource-id
        receiver.testTagsAsResourceId = true
    }
}
