package com.pelvinex.android.vdca.app.popup

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Exposes composable test tags as the Android view's resource ID.
 */
internal object TestTagsResourceIdEnabler : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        applyTestTags(receiver)
    }

    /**
     * Sets [SemanticsPropertyReceiver.testTagsAsResourceId] to true.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun applyTestTags(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
