package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

object TestTagSemanticsTwo : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semPropReceiver: SemanticsPropertyReceiver) {
        semPropReceiver.testTagsAsResourceId = true
    }
}
