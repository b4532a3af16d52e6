package com.pelvinex.android.vdca.app.merchant2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.components.BackgroundScrim
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.theme.VisaThemeContent
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsResponse
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors

/**
 * The payments of the merchant picked in the stored-card list: the merchant's badge under a back bar, then its
 * name and its transactions (from the merchants the screen state holds) on the card of the flow.
 */
@Composable
fun MerchantTransactionsScreen(
    navController: NavController,
    screenState: ScreenState,
    viewModel: PaymentDetailsViewModel
) {
    val merchants = screenState.merchants().observeAsState(emptyList()).value
    val merchantId = screenState.selectedMerchantId().observeAsState().value
    val merchantName = screenState.selectedMerchantName().observeAsState("").value
    val storedCard = screenState.selectedCard().observeAsState().value
    // the stop period shown with a payment; empty until a stop instruction is known
    val stopPeriod = screenState.stopInstructionState.observeAsState().value ?: ""
    val isLoading = screenState.loading().value
    val listState = rememberLazyListState()
    val merchantPayments = merchants.filter { it.merchantId == merchantId }
    val merchant = merchantPayments.firstOrNull()

    VisaThemeContent {
        Column {
            CardNavLambda(navController, merchantName, screenState).invoke(currentComposer, 0)
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (merchant != null && storedCard != null) {
                    val response = VCFMerchantTransactionsResponse(
                        merchantName = merchant.merchantName,
                        merchantId = merchant.merchantId,
                        cardAcceptorId = merchant.cardAcceptorId,
                        paymentFacilitatorId = merchant.paymentFacilitatorId,
                        subMerchantId = merchant.subMerchantId,
                        transactions = merchantPayments.map { it.transaction }
                    )
                    Scaffold(
                        backgroundColor = MaterialTheme.visaColors.white,
                        content = { padding ->
                            MerchantTransactionsContent(
                                screenState,
                                merchant.merchantName,
                                listState,
                                response.transactions,
                                storedCard.paymentInstrument,
                                response,
                                stopPeriod,
                                viewModel,
                                navController,
                                stopPeriod
                            ).Content(padding, currentComposer, 0)
                        }
                    )
                }
                BackgroundScrim(isLoading)
            }
        }
        BackHandler { navController.popBackStack() }
    }
}
