package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that leaves the receiver unchanged.
 * Signature: `(SemanticsPropertyReceiver) -> Unit`
 */
object SemanticsNoOpLambdaI : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets nothing, so any semantics on the node come from other modifiers.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Intentional no-op
    }
}
