/*
 * Fills a lazy list with one row for each transaction, followed by a single trailing item. The
 * constructor arguments are passed unchanged to a TransactionItemContent that renders each row.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavController

import com.pelvinex.android.vdca.app.checkout.PaymentInstrument2
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFTransaction

internal class TransactionListContent(
    private val transactions: List<VCFTransaction>,
    private val merchantInfo: PaymentInstrument2?,
    private val response: VCFMerchantTransactionsResponse,
    private val amountFormatter: ScreenState,
    private val fallbackText: String,
    private val viewModel: PaymentDetailsViewModel,
    private val navController: NavController,
    private val placeholderText: String
) : (LazyListScope) -> Unit {

    override fun invoke(lazyScope: LazyListScope) {
        // A single row renderer is created on each invoke and shared by every row index.
        val rowContent = TransactionItemContent(
            transactions,
            merchantInfo,
            response,
            amountFormatter,
            fallbackText,
            viewModel,
            navController,
            placeholderText
        )
        // Three transactions produce indexes 0, 1 and 2. With a null key, each row is identified
        // by its position.
        lazyScope.items(
            count = transactions.size,
            key = null,
            contentType = TransactionIndexLookup(transactions),
            itemContent = { index -> rowContent.TransactionItem(this, index) }
        )

        // This item always comes after the transaction rows, so an empty list shows only it.
        lazyScope.item(contentType = null, key = null, content = StoredCardListItemContent)
    }
}
