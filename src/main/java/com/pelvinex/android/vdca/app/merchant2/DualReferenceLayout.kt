package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class DualReferenceLayout(
    private val firstReference: ConstrainedLayoutReference,
    private val secondReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit {
        // Place below the first reference, above the second one with margin, and span the parent horizontally.
        scope.top.linkTo(firstReference.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // With top on the first reference's bottom, this keeps the element between both
        // references, 10.dp clear of the second's top.
        scope.bottom.linkTo(secondReference.top, 10.dp)
    }
}
