package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Helper object that enables test tags support in Compose UI.
 */
internal object TestTagsEnabler : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Exposes testTag values of this node and its descendants as resource ids, so UI Automator
        // tests can find Compose nodes by their tag.
        receiver.testTagsAsResourceId = true
    }
}
