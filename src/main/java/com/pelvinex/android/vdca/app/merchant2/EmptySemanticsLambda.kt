package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object EmptySemanticsLambda : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semPropReceiver: SemanticsPropertyReceiver) {}
}
