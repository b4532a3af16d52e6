/*
 * Supplies a semantics block that turns on testTagsAsResourceId for the node it is applied to; one
 * shared stateless instance is exposed for reuse.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Semantics block that sets [testTagsAsResourceId] to true.
 */
internal class TestTagSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semanticProperties: SemanticsPropertyReceiver) {
        setTestTags(semanticProperties)
    }

    /**
     * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun setTestTags(semanticProperties: SemanticsPropertyReceiver) {
        semanticProperties.testTagsAsResourceId = true
    }

    companion object {
        @JvmField
        val TEST_TAG_BLOCK = TestTagSemantics()
    }
}
