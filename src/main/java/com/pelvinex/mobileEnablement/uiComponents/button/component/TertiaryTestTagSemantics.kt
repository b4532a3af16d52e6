/*
 * A semantics block that sets testTagsAsResourceId, so UI Automator sees this subtree's test tags
 * as resource ids.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal val TertiaryTestTagSemantics: SemanticsPropertyReceiver.() -> Unit = { testTagsAsResourceId = true }
