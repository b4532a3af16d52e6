/*
 * Semantics block that only exposes this node's Compose test tags as resource ids for automation.
 */
package com.pelvinex.android.vdca.app.popup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object TestTagSemantics2 : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(p1: SemanticsPropertyReceiver) {
    p1.testTagsAsResourceId = true
  }
}
