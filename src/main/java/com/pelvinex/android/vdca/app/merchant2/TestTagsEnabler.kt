/*
 * Stateless semantics block that sets testTagsAsResourceId to true, through invoke when used as a
 * lambda or through applyTestTags when called directly.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Enables test tags to be used as resource ids.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object TestTagsEnabler : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }

    /**
     * Identical to invoke; repeating the call has no further effect.
     */
    fun applyTestTags(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
