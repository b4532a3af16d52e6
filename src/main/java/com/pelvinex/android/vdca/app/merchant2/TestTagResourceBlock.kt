/*
 * Semantics block that sets testTagsAsResourceId to true, so test tags under the node it is
 * applied to are exposed as resource IDs for UiAutomator.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private object TestTagResourceBlock : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(ownerPayload: SemanticsPropertyReceiver) {
        ownerPayload.testTagsAsResourceId = true
    }

}
