package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that sets no properties.
 */
internal class EmptySemanticsBlock : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semanticProperties: SemanticsPropertyReceiver) {
        applyEmpty(semanticProperties)
    }

    fun applyEmpty(semanticProperties: SemanticsPropertyReceiver) {
    }

    companion object {
        @JvmField
        val EMPTY = EmptySemanticsBlock()
    }
}
