/*
 * Semantics block for the negative button that exposes its test tag.
 */
package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Exposes test tags as resource ids so tests can find the button.
 */
internal val NegativeButtonSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTagsAsResourceId = true
}
