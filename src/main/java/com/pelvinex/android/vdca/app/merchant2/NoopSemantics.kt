/*
 * Semantics block that leaves the receiver unchanged, for when no properties need setting.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object NoopSemanticsBlock : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // No-op
    }
}
