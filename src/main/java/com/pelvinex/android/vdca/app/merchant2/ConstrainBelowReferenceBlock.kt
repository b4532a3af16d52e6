package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainBelowReferenceBlock(private val referenceToConstrainBelow: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(receiverScope: ConstrainScope) {
        receiverScope.top.linkTo(referenceToConstrainBelow.bottom, margin = 10.dp)
        receiverScope.start.linkTo(receiverScope.parent.start)
        receiverScope.end.linkTo(receiverScope.parent.end)

        // With top 10dp below the reference and bottom on the parent, the element sits vertically
        // inside that span.
        receiverScope.bottom.linkTo(receiverScope.parent.bottom)
    }
}
