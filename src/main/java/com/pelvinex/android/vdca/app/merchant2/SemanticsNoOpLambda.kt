package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that leaves the receiver unchanged.
 * Signature: `(SemanticsPropertyReceiver) -> Unit`
 */
object SemanticsNoOpLambda : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets no property, so the node keeps only what other modifiers give it.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Intentional no-op
    }
}
