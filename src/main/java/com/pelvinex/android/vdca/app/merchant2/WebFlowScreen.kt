package com.pelvinex.android.vdca.app.merchant2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.theme.VisaThemeContent

/**
 * The terms and conditions of pausing a recurring payment, opened from the agreement link of the pause screen:
 * a back bar, the title and the terms page. Back returns to the pause screen of the payment [viewModel] holds;
 * the terms are the same for every payment, so the page itself does not depend on it.
 */
@Composable
fun WebFlowScreen(navController: NavController, viewModel: PaymentDetailsViewModel) {
    val onBack = BackNavigationAction(navController)
    VisaThemeContent {
        Column {
            BackButtonScreen(onBack)
            TermsComposableSingletons.lambda2()
            TermsComposableSingletons.lambda3()
        }
        BackHandler(onBack = onBack)
    }
}
