package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics block that exposes test tags as resource ids.
 * Signature: `(SemanticsPropertyReceiver) -> Unit`
 */
object TestTagsLambdaB : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The opt-in is needed because testTagsAsResourceId is experimental; true lets UiAutomator
     * find nodes by test tag.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Apply test-tag-as-resource-id
        receiver.testTagsAsResourceId = true
    }
}
