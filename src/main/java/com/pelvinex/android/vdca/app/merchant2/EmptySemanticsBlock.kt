/*
 * Supplies a semantics block that sets no properties; invoke and applyEmpty both leave the
 * receiver untouched.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object EmptySemanticsBlock : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {}

    fun applyEmpty(semanticProperties: SemanticsPropertyReceiver) {
    }

    /**
     * Exposes the singleton to Java callers as a static field.
     */
    @JvmField
    val EMPTY: EmptySemanticsBlock = this
}
