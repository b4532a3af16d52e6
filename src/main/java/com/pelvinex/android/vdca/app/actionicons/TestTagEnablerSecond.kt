/*
 * Stateless object usable wherever a semantics lambda is expected; invoking it only sets
 * testTagsAsResourceId to true, exposing test tags as view resource IDs.
 */
package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TestTagEnablerSecond : (SemanticsPropertyReceiver) -> kotlin.Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        applyTestTags(receiver)
    }

    private fun applyTestTags(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
