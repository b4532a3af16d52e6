package com.pelvinex.android.vdca.app.merchant2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.components.BackgroundScrim
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.theme.VisaThemeContent
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.PausedPaymentInfo

/** Parts of the paused payment screen. */
internal object PausedPaymentScreen {

    /**
     * The paused payment screen: a back bar over the paused payment the view model holds, with the
     * loading scrim drawn over it while the screen state is busy.
     */
    @Composable
    fun renderPausedPaymentsScreen(
        navController: NavController,
        viewModel: PaymentDetailsViewModel,
        screenState: ScreenState
    ) {
        val paymentInfo = viewModel.getPausedPaymentInfo()
        val isLoading = screenState.loading().value

        VisaThemeContent {
            Column {
                BackButtonScreen { navController.popBackStack() }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    if (paymentInfo != null) {
                        Scaffold(
                            backgroundColor = MaterialTheme.visaColors.white,
                            content = { padding ->
                                PausedPaymentContent(paymentInfo, screenState, navController, viewModel).invoke(padding)
                            }
                        )
                    }
                    BackgroundScrim(isLoading)
                }
            }
            BackHandler {
                navController.popBackStack()
            }
        }
    }

    /** The paused payment: amount, merchant and the card of the payment, laid out by constraints. */
    @Composable
    fun showPaymentInfo(paymentInfo: PausedPaymentInfo, viewState: ScreenState) {
        BoxWithConstraints {
            with(ConstraintBoxContentLambda(paymentInfo, viewState, 0)) { invoke() }
        }
    }

    /** The action under a paused payment: resuming its recurring payments. */
    @Composable
    fun setPortraitView(
        navController: NavController,
        paymentInfo: PausedPaymentInfo,
        viewState: ScreenState,
        actions: PaymentDetailsViewModel
    ) {
        TransactionActionButton(
            navController, viewState, actions,
            StringValue(R.string.vcf_resume_recurring_payments_text)
        )
    }
}
