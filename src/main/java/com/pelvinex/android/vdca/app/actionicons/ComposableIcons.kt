/*
 * Makes the module-internal clear and share icon lambdas public as composable values.
 */
package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.runtime.Composable

object ComposableIcons {
    val clearIcon: @Composable () -> Unit = ClearIconLambda
    val shareIcon: @Composable () -> Unit = ShareIconLambda
}
