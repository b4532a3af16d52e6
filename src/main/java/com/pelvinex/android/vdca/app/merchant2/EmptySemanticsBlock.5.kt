package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that applies no semantic properties.
 */
object EmptySemanticsBlock : (SemanticsPropertyReceiver) -> Unit {
    /**
     * One shared instance; passing it leaves the node's semantics untouched.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver): Unit {
        // Intentionally empty - no semantic configuration needed
    }
}
