/*
 * A semantics block that sets testTagsAsResourceId to true, so test tags in that subtree are
 * exposed as resource ids to UI Automator tests.
 */
package com.pelvinex.android.vdca.app.ui2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private object TestTagsEnabler : (SemanticsPropertyReceiver) -> Unit {

    fun enable(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }

    /**
     * This forwards to enable, so the object can be passed directly wherever a semantics lambda is
     * expected.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        enable(semantics = receiver)
    }
}
