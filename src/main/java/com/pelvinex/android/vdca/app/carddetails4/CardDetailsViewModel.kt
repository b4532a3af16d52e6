package com.pelvinex.android.vdca.app.carddetails4

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.dialog.CountdownHelper
import com.pelvinex.android.vdca.app.dialog.DialogEvent
import com.pelvinex.android.vdca.app.dialog.toAlertDialogType
import com.pelvinex.android.vdca.app.error2.ErrorResponseMapper
import com.pelvinex.android.vdca.app.livedata.ReferenceHolder
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.request.CardDetailsRequest as CardDetailsService
import com.pelvinex.android.vdca.app.request.CardDetailsUseCaseType
import com.pelvinex.android.vdca.app.request.ServiceFactory
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.displayCardFeatureui.ExitType
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsResponse
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode
import com.pelvinex.mobileEnablement.displayCardService.model.VDCCardDetails
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model.CardDetailsRequest
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model.StepUpMetaData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The step-up details a card details request carries (what the screen configures its view model with). */
fun CardDetailsRequest.getConfig(): StepUpMetaData? = stepUpMetaData

/**
 * View model of the card details screen: loads the card details, shows them for [displaySeconds]
 * with a countdown, then closes the screen and reports the timeout to the display-card listener.
 */
class CardDetailsViewModel(application: Application, private val displaySeconds: Int) :
    AndroidViewModel(application), CountdownHelper.CountdownListener {

    private val finishEvent = MutableLiveData<Unit>()
    private val genericError = MutableLiveData<DialogEvent.GenericError>()
    private val dismissError = MutableLiveData<DialogEvent.GenericError>()
    private val cardDetailsVisible = MutableLiveData(false)
    private val timerText = MutableLiveData<String>()
    private val timerContentDescription = MutableLiveData<String>()
    private val cardDetails = MutableLiveData<VDCCardDetails>()
    private val loading = MutableLiveData(false)

    private val errorMapper = ErrorResponseMapper(VisaSdkManager.getInstance().getUserId())
    private var countdown: CountdownHelper? = null
    private var stepUpMetaData: StepUpMetaData? = null

    fun getFinishEvent(): LiveData<Unit> = finishEvent
    fun getGenericError(): LiveData<DialogEvent.GenericError> = genericError
    fun getDismissError(): LiveData<DialogEvent.GenericError> = dismissError
    fun getCardDetailsVisible(): LiveData<Boolean> = cardDetailsVisible
    fun getTimerText(): LiveData<String> = timerText
    fun getTimerContentDescription(): LiveData<String> = timerContentDescription
    fun getCardDetails(): LiveData<VDCCardDetails> = cardDetails
    fun getLoading(): LiveData<Boolean> = loading

    fun getCardArtUrl(): String = cardDetails.value?.cardArtUrl.orEmpty()

    /** Keeps the step-up details of the screen's request; a request without its own uses them. */
    fun configure(config: StepUpMetaData?) {
        stepUpMetaData = config
    }

    fun loadCardDetails(request: CardDetailsRequest) {
        val effective = if (request.stepUpMetaData == null && stepUpMetaData != null)
            request.copy(stepUpMetaData = stepUpMetaData) else request
        loading.value = true
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                (ServiceFactory.createService(CardDetailsUseCaseType.GET_CARD_DETAILS) as CardDetailsService)
                    .fetchCardDetails(effective)
            }
            loading.value = false
            when (response) {
                is ApiResponse.Success -> showCardDetails(response.body)
                is ApiResponse.Failure -> showError(errorMapper.mapError(ErrorCode.ApiError, response.result))
                is ApiResponse.Error -> showError(errorMapper.mapError(ErrorCode.ApiError))
            }
        }
    }

    fun retryLoadCardDetails(request: CardDetailsRequest) {
        loadCardDetails(request)
    }

    /** Closing the error dialog ends the screen and hands the error to the display-card listener. */
    fun dismissError(error: VDCError2) {
        countdown?.cancel()
        ReferenceHolder.getReference().get()?.onCardModel(error)
        finishEvent.value = Unit
    }

    fun onBack() {
        countdown?.cancel()
        countdown = null
    }

    /** Groups the card number in blocks of four digits. */
    fun formatCardNumber(cardNumber: String): String = cardNumber.chunked(4).joinToString(" ")

    fun getCvvContentDescription(): String =
        describe(R.string.vdc_security_code, cardDetails.value?.cvv.orEmpty())

    fun getExpiryContentDescription(): String =
        describe(R.string.vdc_expires, cardDetails.value?.expiration?.let { it.month + "/" + it.year }.orEmpty())

    fun getCardNumberContentDescription(): String =
        describe(R.string.vdc_card_number, cardDetails.value?.cardNumber.orEmpty())

    // Label followed by the value read out one character at a time
    private fun describe(labelRes: Int, value: String): String =
        getApplication<Application>().getString(labelRes) + " " + value.toCharArray().joinToString(" ")

    private fun showCardDetails(details: VDCCardDetails) {
        cardDetails.value = details
        cardDetailsVisible.value = true
        countdown?.cancel()
        countdown = CountdownHelper(displaySeconds * 1000L, 1000L, this).also { it.start() }
    }

    // Errors that can be tried again get the retry dialog; the others only close the screen
    private fun showError(error: VDCError2) {
        val dialogType = error.type.toAlertDialogType()
        if (dialogType.canTryAgain) {
            genericError.value = DialogEvent.GenericError(dialogType, error)
        } else {
            dismissError.value = DialogEvent.GenericError(dialogType, error)
        }
    }

    override fun onTicked(millisUntilFinished: Long) {
        val seconds = (millisUntilFinished / 1000L).toInt()
        timerText.value = String.format("%d:%02d", seconds / 60, seconds % 60)
        timerContentDescription.value =
            getApplication<Application>().getString(R.string.vdc_timer_text) + " " + seconds
    }

    override fun onFinished() {
        cardDetailsVisible.value = false
        ReferenceHolder.getReference().get()?.onCardUi(VDCCardDetailsResponse(ExitType.ScreenTimeout))
        finishEvent.value = Unit
    }

    override fun onCleared() {
        countdown?.cancel()
        super.onCleared()
    }
}
