/*
 * Supplies a ConstraintLayout constraint block that spans an element across its parent and runs it
 * from the parent's top down to 10 dp above a given reference.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ParentAnchorLayout(private val anchorReference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit {
        // Constrain to parent top/start/end and anchor bottom with margin.
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // The 10 dp gap is fixed here, so the element's height depends on where the anchor sits.
        scope.bottom.linkTo(anchorReference.top, 10.dp)
    }
}
