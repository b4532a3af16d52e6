package com.pelvinex.android.vdca.app.fraudalerts

import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.actionicons.CardReviewRepository
import com.pelvinex.android.vdca.app.actionicons.ReviewNavArgs
import com.pelvinex.android.vdca.app.cardstatus.CardStatusSource
import com.pelvinex.android.vdca.app.combine.mutableActionStateFlow
import com.pelvinex.android.vdca.app.combine.sendAction
import com.pelvinex.android.vdca.app.navigation2.ResultDestination
import com.pelvinex.android.vdca.app.navigation2.TransactionReviewDestination
import com.pelvinex.android.vdca.app.result2.ResultCallback
import com.pelvinex.android.vdca.app.viva.StartData
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Review summary of a fraud alert: every transaction the user went through, marked as recognized or not. A row opens
 * the transaction again in review mode; the submit button sends the answers through the result screen.
 */
class FraudAlertReviewViewModel(
    private val session: StartData,
    private val transactionStore: CardStatusSource,
    private val screenController: ResultCallback,
) : ViewModel() {

    /** One reviewed transaction of the summary. */
    data class ReviewRow(
        val transaction: SimplifiedTransactionData,
        val recognized: Boolean,
        val onClick: () -> Unit,
    )

    /** What the summary shows: its title, the card the alert is about, the rows and the submit button. */
    data class ReviewUiState(
        val title: StringValue,
        val cardLabel: String?,
        val rows: List<ReviewRow>,
        val submitButton: ButtonUiState,
    )

    val navigationActions: MutableStateFlow<((DestinationsNavigator) -> Unit)?> = mutableActionStateFlow()

    val uiState: Flow<ReviewUiState> = combine(
        transactionStore.reviewedTransactions,
        transactionStore.unrecognizedTransactionIds,
    ) { reviewed, unrecognized ->
        ReviewUiState(
            title = StringValue(R.string.vfa_review_title),
            cardLabel = session.response.cardLabel,
            rows = reviewed.map { data ->
                ReviewRow(data, !unrecognized.contains(data.transactionId)) { openTransaction(data.transactionId) }
            },
            submitButton = ButtonUiState(
                label = StringValue(R.string.vfa_review_submit_button),
                // Every transaction of the alert needs an answer before the review can be sent.
                enabled = reviewed.size == session.response.transactions.size,
                onClick = { submit(unrecognized.size) },
            ),
        )
    }

    // Opens the transaction again in review mode; going on from there pops back to this summary.
    fun openTransaction(transactionId: String) {
        sendAction(navigationActions) { navigator ->
            navigator.navigate(TransactionReviewDestination(ReviewNavArgs(isReview = true, transactionId = transactionId)))
        }
    }

    // The answers are sent by the result screen, which also gets how many transactions were not recognized.
    fun submit(unrecognizedCount: Int) {
        sendAction(navigationActions) { navigator ->
            navigator.navigate(ResultDestination(CardReviewRepository(keep = true, addition = unrecognizedCount)))
        }
    }

    fun close() {
        screenController.cancel()
    }
}
