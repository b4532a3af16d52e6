package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class PaneTitleSemantics(
    private val title: Ref.ObjectRef<String>
) : Lambda<Unit>(1), (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.paneTitle = this.title.element
    }
}
