package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import androidx.compose.runtime.Composable

// Draws the dialog text inside the medium-alpha provider of AlertDialogContentLambda.
internal class AlertDialogContentLambdaInner(private val text: @Composable () -> Unit, private val dirty: Int) {
    @Composable
    fun invoke() {
        text()
    }
}
