/*
 * Object-based semantics block that sets testTagsAsResourceId. This makes test tags within the
 * modified subtree readable as resource IDs by UiAutomator.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private object TestTagResourceBlock3 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(ownerPayload: SemanticsPropertyReceiver) {
        ownerPayload.testTagsAsResourceId = true
    }

}
