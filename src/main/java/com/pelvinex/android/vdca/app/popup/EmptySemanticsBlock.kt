/*
 * Stateless semantics block that sets no properties, leaving the receiver's semantics unchanged.
 */
package com.pelvinex.android.vdca.app.popup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object EmptySemanticsBlock : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) = Unit
}
