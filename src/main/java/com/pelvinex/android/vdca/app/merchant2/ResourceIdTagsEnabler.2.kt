package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

object ResourceIdTagsEnabler : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Exposes test tags as resource ids so that UI tests outside Compose can find nodes by tag.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun applyTestTags(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        applyTestTags(receiver)
    }
}
