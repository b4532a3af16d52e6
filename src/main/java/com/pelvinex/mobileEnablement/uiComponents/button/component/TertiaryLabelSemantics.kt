/*
 * A semantics block that makes test tags visible to UI Automator as resource ids, used by the
 * tertiary label.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal val TertiaryLabelSemantics: SemanticsPropertyReceiver.() -> Unit = { testTagsAsResourceId = true }
