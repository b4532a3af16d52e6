/*
 * Builds one transaction row in a lazy list. It takes the transaction at the given index, combines
 * it with the card and merchant fields shared by every row, and passes the result to
 * renderTransactionCard along with the navigation controller and view model.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController

import com.pelvinex.android.vdca.app.checkout.PaymentInstrument2
import com.pelvinex.android.vdca.app.navigation3.renderTransactionCard
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFTransaction
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails

class TransactionItemContent(
    private val transactions: List<VCFTransaction>,
    private val merchantInfo: PaymentInstrument2?,
    private val response: VCFMerchantTransactionsResponse,
    private val amountFormatter: ScreenState,
    private val fallbackText: String,
    private val viewModel: PaymentDetailsViewModel,
    private val navController: NavController,
    private val placeholderText: String
) {

    /**
     * The scope argument is not used; only the index selects the data.
     */
    @Composable
    fun TransactionItem(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until transactions.size, or the list lookup throws.
        val data = transactions[index]

        // If merchantInfo is null, string templating turns last4 and cardBrand into the text
        // "null". The amount is formatted with the formatter's locale, the currency symbol and the
        // amount's string form. The fallback text is used unless it is empty, in which case the
        // placeholder is used. The flag reads true until its LiveData emits, and this row
        // recomposes whenever the flag changes.
        val details = MerchantTransactionDetails(
            "${merchantInfo?.last4}",
            "${merchantInfo?.cardBrand}",
            response.merchantName,
            response.merchantId,
            response.cardAcceptorId,
            response.paymentFacilitatorId,
            response.subMerchantId,
            amountFormatter.formatAmount(
                amountFormatter.locale(),
                data.currencySymbol,
                data.amount.toString()
            ),
            data.timestamp,
            if (fallbackText.isEmpty()) placeholderText else fallbackText,
            data,
            viewModel.getFlagLiveData().observeAsState(true).value
        )

        renderTransactionCard(navController, details, viewModel, amountFormatter)
    }
}
