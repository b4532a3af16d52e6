package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Lambda that applies empty semantics to Compose elements.
 */
val EmptySemanticsReceiver: (SemanticsPropertyReceiver) -> Unit = {
    // Intentionally empty - no semantic configuration required
}
