/*
 * Passed as a semantics lambda, its invoke sets testTagsAsResourceId to true; it holds no state,
 * so one shared object serves every caller.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Enables test tags to be used as resource ids.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object TestTagResourceIdEnabler : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
