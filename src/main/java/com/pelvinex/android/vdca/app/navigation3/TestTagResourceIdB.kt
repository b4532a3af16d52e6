/*
 * Serves as a ready-made semantics block that sets testTagsAsResourceId to true, exposing test
 * tags as resource ids to UI test tools.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TestTagResourceIdB : (SemanticsPropertyReceiver) -> Unit {

    @OptIn(ExperimentalComposeUiApi::class)
    fun SemanticsPropertyReceiver.applyTestTags() {
        testTagsAsResourceId = true
    }

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.applyTestTags()
    }
}
