/*
 * Does the same as TestTagResourceIdEnabler, but as a singleton function object, so it can be
 * passed directly as a semantics properties lambda.
 */
package com.pelvinex.android.vdca.app.backnav

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TestTagResourceIdSetter : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
