/*
 * Constraint block that pins a composable 20dp above the parent's bottom and centres it
 * horizontally between the parent's start and end edges.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomAnchorConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom, margin = 20.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
