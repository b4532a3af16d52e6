/*
 * Constraint block that centres a composable horizontally in the parent and places its bottom 8dp
 * above the top of a given reference. PauseScreenContent uses it to stack the agreement text above
 * the pause screen.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopReferenceConstraints(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(reference.top, margin = 8.dp)
        }
    }
}
