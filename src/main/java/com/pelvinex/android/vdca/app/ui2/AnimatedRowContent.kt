package com.pelvinex.android.vdca.app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.animation.AnimatedVisibilityScope

/**
 * Wraps [PaddedColumnContent] in an [AnimatedVisibility]. When [visibleFraction] is not positive
 * the content fades out; otherwise it fades in.
 */
internal class AnimatedRowContent(
    private var visibleFraction: Float,
    private val content: (Int, Composer, Int) -> Unit,
    private val contentKey: Int
) : Function3<RowScope, Composer, Int, Unit> {
    // A composable RowScope lambda runs as (RowScope, Composer, Int) -> Unit.
    private val rowContent: @Composable RowScope.() -> Unit = { Content(this) }
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: RowScope, composer: Composer, changed: Int) = (rowContent as (RowScope, Composer, Int) -> Unit)(receiver, composer, changed)

    companion object {
        private var stepCount: Int = 0x00
        private var stepIndex: Int = 0x01

        init {
            stepCount = 0x00
            stepIndex = 0x01
        }
    }

    @Composable
    fun Content(receiver: RowScope) {
        val step = stepCount + 11
        stepIndex = step % 128
        val marker = if (step % 2 == 0) 42 else 46
        receiver.composeRow()
        // Step counter check; the counter values produced here never reach this branch.
        if (marker != 46) {
            val unreachable = 96 / 0
        }
    }

    @Composable
    fun RowScope.composeRow() {
        val isVisible = visibleFraction > 0
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut(),
            content = @Suppress("UNCHECKED_CAST") (PaddedColumnContent(content, contentKey) as @Composable AnimatedVisibilityScope.() -> Unit)
        )
    }

}
