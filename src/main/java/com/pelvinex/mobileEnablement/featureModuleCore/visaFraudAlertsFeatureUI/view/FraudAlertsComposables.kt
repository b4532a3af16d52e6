/*
 * Supplies composable lambdas that show a navigation host, with a remembered navigation
 * controller, inside the app theme.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.view

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.pelvinex.android.vdca.app.viva.NavHost as FlowNavHost
import com.pelvinex.android.vdca.app.theme.VisaThemeHost

object FraudAlertsComposables {
    // Wraps the navigation host in the app theme.
    val screenContent: @Composable () -> Unit = {
        VisaThemeHost.VisaThemeContent(content = navHostContent)
    }
    /**
     * This is read only when screenContent runs, after the object has finished initializing, so
     * declaring it below screenContent does not leave it null there.
     */
    val navHostContent: @Composable () -> Unit = {
        FlowNavHost(controller = rememberNavController())
    }

}
