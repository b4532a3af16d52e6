package com.pelvinex.mobileEnablement.uiComponents.topAppBar.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ktlint:standard:class-naming", "ktlint:standard:function-naming", "UNCHECKED_CAST")
object ComposableSingletonsTopAppBarComponentKt {
    /**
     * One shared instance of the scaffold's default empty snack bar host; it draws nothing and
     * skips when its changed mask allows.
     */
    @JvmField
    var lambda_1: Function3<SnackbarHostState, Composer, Int, Unit> =
        composableLambdaInstance(1482729502, false) { _: SnackbarHostState, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) composer.skipToGroupEnd()
        } as Function3<SnackbarHostState, Composer, Int, Unit>

    /**
     * The empty actions slot of the title bar. The key must differ from lambda_1's so the two
     * groups stay distinct.
     */
    @JvmField
    var lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(78098739, false) { _: RowScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) composer.skipToGroupEnd()
        } as Function3<RowScope, Composer, Int, Unit>

    internal fun getLambda_1(): Function3<SnackbarHostState, Composer, Int, Unit> {
        return lambda_1
    }

    internal fun getLambda_2(): Function3<RowScope, Composer, Int, Unit> {
        return lambda_2
    }
}
