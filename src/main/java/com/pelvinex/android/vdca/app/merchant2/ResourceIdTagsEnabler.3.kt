package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Helper object that enables test tags as resource id in Compose UI.
 */
internal object ResourceIdTagsEnabler : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Same effect as TestTagsEnabler.
        receiver.testTagsAsResourceId = true
    }
}
