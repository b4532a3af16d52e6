package com.pelvinex.android.vdca.app.merchant2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.theme.VisaThemeContent as AppTheme
import com.pelvinex.android.vdca.app.topbar.BackTopBar
import com.pelvinex.android.vdca.app.transactiondetails.TransactionDetailsUiState
import com.pelvinex.android.vdca.app.transactiondetails.TransactionDetailsViewModel
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails

@Composable
fun TransactionDetailsScreen(
    controller: NavController,
    viewModel: TransactionDetailsViewModel,
    uiState: TransactionDetailsUiState
) {
    val details = viewModel.transactionDetails()

    val isLoading = uiState.loadingState().value

    AppTheme {
        Column {
            BackTopBar { controller.popBackStack() }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column {
                    if (details != null) {
                        LaunchedEffect(Unit) {
                        }

                        Column {
                            Scaffold(
                                backgroundColor = MaterialTheme.visaColors.white,
                                content = { padding ->
                                    TransactionDetailsScreenContent(controller, details, viewModel, uiState)
                                }
                            )
                        }
                    }
                }
                // Drawn over the details while loading
                LoadingOverlay(isLoading)
            }
        }

        BackHandler {
            controller.popBackStack()
        }
    }
}

@Composable
private fun TransactionDetailsScreenContent(
    controller: NavController,
    details: MerchantTransactionDetails,
    viewModel: TransactionDetailsViewModel,
    uiState: TransactionDetailsUiState
) {
}
