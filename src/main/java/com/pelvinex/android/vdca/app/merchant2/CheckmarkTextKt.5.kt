package com.pelvinex.android.vdca.app.merchant2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen
import com.pelvinex.android.vdca.app.theme.VisaThemeContent
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors

@Composable fun TransactionDetailsScreen(navController: NavController, viewModel: ScreenState, detailsState: PaymentDetailsViewModel) {
    VisaThemeContent {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val navAction = PausedPaymentsNavAction(viewModel, navController, detailsState)
            BackButtonScreen.backButton(navAction)
            val isActivating = viewModel.activatingState.value
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = MaterialTheme.visaColors.white
                    ),
                contentAlignment = Alignment.Center,
                propagateMinConstraints = false
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Details are shown only once the merchant transaction is available
                    val details = detailsState.merchantDetails
                    if (details != null) {
                        LaunchedEffect(Unit, PaymentStatusUpdateCoroutine(detailsState))
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            RecurringPaymentScreen(detailsState)
                            pausePaymentScreen(navController, details, detailsState, viewModel)
                        }
                    }
                }
                BackgroundScrim(isActivating)
            }
        }
        val activation = PaymentActivationNavAction(detailsState, viewModel, navController)
        BackHandler(onBack = activation)
    }
}
