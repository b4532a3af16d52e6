package com.pelvinex.android.vdca.app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/** Actions slot of the top app bar: runs the wrapped action content in the bar's row. */
internal class TopAppBarActionsContent(
    private val actionContent: (Composer, Int) -> Unit,
    private val variant: Int
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Only the action content's own bits of the bar's changed flags are handed on.
        actionContent.invoke(composer, (variant shr 12) and 0xe)
    }
}
