/*
 * Sets up a medium content-alpha scope and passes the text and the dirty value, unchanged, to
 * AlertDialogContentLambdaInner inside it.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

// Renders the dialog text with medium content alpha.
internal class AlertDialogContentLambda(private val text: @Composable () -> Unit, private val dirty: Int) {
    @Composable
    fun invoke() {
        // Only composables called within this block read the medium alpha through
        // LocalContentAlpha.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
            AlertDialogContentLambdaInner(text, dirty).invoke()
        }
    }
}
