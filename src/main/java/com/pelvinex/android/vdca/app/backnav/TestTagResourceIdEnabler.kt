/*
 * Provides a function that can be used as a semantics block, making Compose expose this node's
 * test tag as a resource id.
 */
package com.pelvinex.android.vdca.app.backnav

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TestTagResourceIdEnabler {
    @OptIn(ExperimentalComposeUiApi::class)
    fun enableTestTags(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
