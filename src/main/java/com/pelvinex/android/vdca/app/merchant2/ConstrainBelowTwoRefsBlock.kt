/*
 * Constraint block that pins an element's start and end to the parent and links it vertically from
 * one reference's bottom to 10dp above another reference's top.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainBelowTwoRefsBlock(private val topAnchor: ConstrainedLayoutReference, private val siblingAnchor: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(topAnchor.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // The 10dp margin applies only on this side. For example, a sibling top at 300dp puts the
        // lower bound at 290dp.
        constrainScope.bottom.linkTo(siblingAnchor.top, margin = 10.dp)
    }
}
