/*
 * Semantics block that enables testTagsAsResourceId so that descendant test tags surface as
 * resource IDs. The opt-in covers that property's experimental marking.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private object TestTagResourceBlock2 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(ownerPayload: SemanticsPropertyReceiver) {
        ownerPayload.testTagsAsResourceId = true
    }

}
