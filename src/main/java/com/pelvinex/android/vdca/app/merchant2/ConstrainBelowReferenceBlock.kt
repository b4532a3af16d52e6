package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainBelowReferenceBlock(private val referenceToConstrainBelow: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(receiverScope: ConstrainScope) {
        receiverScope.top.linkTo(receiverScope.parent.top)
        receiverScope.start.linkTo(receiverScope.parent.start)
        receiverScope.end.linkTo(receiverScope.parent.end)

        // With top on the parent and bottom 10dp above the reference, the element sits vertically
        // inside that span.
        receiverScope.bottom.linkTo(referenceToConstrainBelow.top, margin = 10.dp)
    }
}
