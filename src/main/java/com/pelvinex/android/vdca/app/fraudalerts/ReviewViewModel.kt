package com.pelvinex.android.vdca.app.fraudalerts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.actionicons.CardReviewRepository
import com.pelvinex.android.vdca.app.combine.mutableActionStateFlow
import com.pelvinex.android.vdca.app.combine.mutableNullableStateFlow
import com.pelvinex.android.vdca.app.combine.sendAction
import com.pelvinex.android.vdca.app.result2.ResultCallback
import com.pelvinex.android.vdca.app.strings2.AlertGateway
import com.pelvinex.android.vdca.app.strings2.ErrorMapper
import com.pelvinex.android.vdca.app.viva.StartData
import com.pelvinex.android.vdca.app.viva.VisaVivaOutput
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Result screen of a fraud-alert review. When [args] asks for a reply ([CardReviewRepository.keep]) the review is
 * sent to the backend first; [CardReviewRepository.addition] is the number of transactions not recognized.
 */
class ReviewViewModel(
    private val session: StartData,
    private val args: CardReviewRepository,
    private val alertGateway: AlertGateway,
    private val errorMapper: ErrorMapper,
    private val screenController: ResultCallback,
) : ViewModel() {

    /** The screen shows a progress indicator while the review is sent, then the confirmation. */
    sealed class ResultUiState {
        object Sending : ResultUiState()

        data class Done(val title: StringValue, val button: ButtonUiState) : ResultUiState()
    }

    val uiState: MutableStateFlow<ResultUiState> =
        MutableStateFlow(if (args.keep) ResultUiState.Sending else doneState())

    val alertDialog: MutableStateFlow<AlertDialogValues?> = mutableNullableStateFlow()

    val navigationActions: MutableStateFlow<((DestinationsNavigator) -> Unit)?> = mutableActionStateFlow()

    init {
        if (args.keep) {
            sendReview()
        }
    }

    fun sendReview() {
        uiState.value = ResultUiState.Sending
        viewModelScope.launch {
            try {
                alertGateway.fetchAlert(AlertRequest(session.encPayload))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                showError(e)
                return@launch
            }
            // The caller may ask to skip the final screen: the flow then ends as soon as the review is sent.
            if (session.shouldHideFinalFlowScreen) {
                onDoneClicked()
            } else {
                uiState.value = doneState()
            }
        }
    }

    private fun doneState(): ResultUiState = ResultUiState.Done(
        title = StringValue(R.string.vfa_success_title),
        button = ButtonUiState(
            label = StringValue(R.string.vfa_success_done_button),
            onClick = { onDoneClicked() },
        ),
    )

    // The failure becomes a dialog whose button goes back to the review, where it can be sent again.
    private fun showError(error: Throwable) {
        val content = errorMapper.mapError(error, session.response.cardLabel, null, null)
        alertDialog.value = AlertDialogValues(
            title = content.title,
            text = content.message,
            positiveButton = ButtonValue(
                StringValue(R.string.vfa_error_dialog_let_review),
                onClicked = {
                    alertDialog.value = null
                    sendAction(navigationActions) { navigator -> navigator.popBackStack() }
                },
            ),
            dismissible = false,
            annotation = content.linkedText,
        )
    }

    // Transactions reported as not recognized get the card blocked.
    fun onDoneClicked() {
        screenController.choose(VisaVivaOutput(args.addition > 0))
    }
}
