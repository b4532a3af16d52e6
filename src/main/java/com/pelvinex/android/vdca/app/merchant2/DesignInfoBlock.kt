// Measurer and designInfoProvider are internal to the ConstraintLayout library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Semantics block that hands the Measurer it was built with to the node's designInfoProvider
 * semantics property.
 */
class DesignInfoBlock(private val provider: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(target: SemanticsPropertyReceiver) {
        // Every call assigns the same Measurer instance captured by the constructor.
        target.designInfoProvider = provider
    }

}
