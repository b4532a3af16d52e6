package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import androidx.compose.runtime.Composable

// Text slot of the alert dialog, shown in the theme's body2 style.
internal class AlertDialogTextLambda internal constructor(
    private val text: 
        @Composable() () -> Unit
) : 
    
@Composable() 
    () -> Unit {

    @Composable
    override fun invoke () {
        val textStyle = androidx.compose.material.MaterialTheme.typography.body2
        val textContent = text
        
        androidx.compose.material.ProvideTextStyle(
        textStyle
        , 
        textContent
        )
    }
}
