/*
 * Semantics block that sets the constructor's string as the content description and exposes
 * Compose test tags as resource ids for UI automation.
 */
package com.pelvinex.android.vdca.app.popup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTagsAsResourceId

internal class DescriptionLambda(private val description: String) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(p1: SemanticsPropertyReceiver) {
    // Each invocation overwrites the node's description with the same string passed at
    // construction.
    p1.contentDescription = description
    p1.testTagsAsResourceId = true
  }
}
