/*
 * Exposes the back-arrow icon as a stored composable lambda for callers.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.runtime.Composable

object BackButtonComposables {
    val backButtonContent: @Composable () -> Unit = { BackButtonContent() }
}
