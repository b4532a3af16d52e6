/*
 * Renders the detail screen for a merchant transaction as a composable content function that
 * receives padding. Calling it runs `composeContent`, which builds a scrolling column. The column
 * holds the transaction details, drawn by `BoxConstraintsContent` under the available constraints,
 * followed by an optional pause or resume button. The constructor's navigation controller, view
 * model, details and screen state are only passed through to those child composables.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.cardonfile.model.TransactionType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails

/**
 * Implementing the composable function type lets an instance be passed wherever a content lambda
 * that takes `PaddingValues` is expected.
 */
internal class RecurringPaymentContent(
    private val navController: NavController,
    private val recurringPlan: PaymentDetailsViewModel,
    private val transactionDetails: MerchantTransactionDetails,
    private val paymentActions: ScreenState
) : @Composable (PaddingValues) -> Unit {
    /**
     * Calling the instance delegates to `composeContent` with the same padding.
     */
    @Composable
    override fun invoke(
        paddingValues: PaddingValues
    ) = composeContent(paddingValues)




    /**
     * The padding is applied before `verticalScroll`, so the insets surround the scrolling region
     * rather than scrolling with the content.
     */
    @Composable
    private fun composeContent(values: PaddingValues) =
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(values)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The transaction details: amount, merchant and the details card, laid out by constraints
            BoxWithConstraints {
                // `content()` runs with the new `BoxConstraintsContent` as its receiver, inside
                // the `BoxWithConstraints` scope, and the merchant name is passed in separately.
                with(BoxConstraintsContent(navController, recurringPlan, transactionDetails, 0, paymentActions, transactionDetails.merchantName)) { content() }
            }
            Spacer(modifier = Modifier.weight(1f))

            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // Pause/resume is offered only for scheduled recurring transactions when the feature is enabled
                if (transactionDetails.vcfTransaction.transactionType
                    == TransactionType.SCHEDULED_RECURRING &&
                    transactionDetails.vspsFeatureEnabled) {
                    // Only `ACTIVE` gives the pause label, so every other status, whether paused
                    // or anything else, shows the resume label.
                    if (recurringPlan.paymentStatus == PaymentStatus.ACTIVE) {

                        // Both branches build the same button from the same arguments and differ
                        // only in the label text.
                        TransactionActionButton(
                            navController, paymentActions, recurringPlan,
                            StringValue(R.string.vcf_pause_recurring_payments_text)
                        )
                    } else {
                        TransactionActionButton(
                            navController, paymentActions, recurringPlan,
                            StringValue(R.string.vcf_resume_recurring_payments_text)
                        )
                    }
                }
            }
        }
}
