/*
 * Semantics block that sets an empty content description, so the node gets no spoken label.
 */
package com.pelvinex.android.vdca.app.popup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object EmptyDescriptionLambda : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(p1: SemanticsPropertyReceiver) {
    p1.contentDescription = ""
  }
}
