/*
 * Renders one merchant transaction's detail screen inside a ConstraintLayout, using the navigation
 * controller, view model, transaction details, position, callback and title captured at
 * construction. content() must be called from a BoxWithConstraints scope.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails

internal class BoxConstraintsContent(
    private val navController: NavController,
    private val viewModel: PaymentDetailsViewModel,
    private val transactionDetails: MerchantTransactionDetails,
    private val position: Int,
    private val callback: ScreenState,
    private val title: String
) {
    /**
     * As an extension on BoxWithConstraintsScope, content() can only be called where that receiver
     * is in scope.
     */
    @Composable
    fun BoxWithConstraintsScope.content() {
        ConstraintLayout {
            // Arguments are renamed on the way in: viewModel becomes paymentStatusSource, position
            // becomes contentFlags and callback becomes fontProvider. changedFlags is fixed at 0,
            // and the built object is invoked at once with the ConstraintLayout scope as this.
            TransactionDetailContent(
                this, changedFlags = 0, onLayoutChanged = {}, // the ConstraintLayout remeasures by itself
                navController = navController,
                paymentStatusSource = viewModel,
                transactionDetails = transactionDetails,
                contentFlags = position,
                fontProvider = callback,
                label = title
            ).invoke()
        }
    }
}
