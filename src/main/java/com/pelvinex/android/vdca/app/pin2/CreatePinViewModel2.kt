package com.pelvinex.android.vdca.app.pin2

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.activation.SecurityAnswerService
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.util.SingleEventLiveData
import com.pelvinex.mepfeatureuibase.MepFeatureViewModel
import kotlinx.coroutines.launch

/**
 * Changes the PIN of the card just activated: the current PIN, the new PIN and the card's expiry month and year
 * (the pin pair) go to the PIN update service with the access token handed over as the header text.
 */
class CreatePinViewModel2(
    private val repository: SecurityAnswerService,
    application: Application,
) : MepFeatureViewModel(application) {

    private val continueEnabled = ObservableBoolean(false)
    private val closeEvent = SingleEventLiveData<Unit>()
    private val errorEvent = SingleEventLiveData<String>()
    private val loadingEvent = SingleEventLiveData<Boolean>()

    private var headerText = ""
    private var currentPin = ""
    private var newPin = ""
    private var pinPairFirst = ""
    private var pinPairSecond = ""

    /** Enables the submit button; the binding reads it under this name. */
    val loading: ObservableBoolean
        get() = continueEnabled

    fun continueEnabled(): ObservableBoolean = continueEnabled

    fun closeEvent(): LiveData<Unit> = closeEvent

    fun errorEvent(): LiveData<String> = errorEvent

    fun loadingEvent(): LiveData<Boolean> = loadingEvent

    fun setHeaderText(value: String) {
        headerText = value
    }

    fun setCurrentPin(value: String) {
        currentPin = value
    }

    fun setNewPin(value: String) {
        newPin = value
    }

    fun setPinPairFirst(value: String) {
        pinPairFirst = value
    }

    fun setPinPairSecond(value: String) {
        pinPairSecond = value
    }

    fun onCreatePinClicked() {
        if (!continueEnabled.get()) {
            return
        }
        loadingEvent.postValue(true)
        viewModelScope.launch {
            when (val result = repository.submitSecurityAnswers(currentPin, newPin, pinPairFirst, pinPairSecond, headerText)) {
                is ApiResponse.Success -> {
                    CardActivationHelper.setPinExistOnCard(true)
                    CardActivationHelper.isRepositoryFlag = false
                    CardActivationHelper.completeFeature(FeatureResult.COMPLETE_SUCCESS)
                    closeEvent.postValue(Unit)
                }
                is ApiResponse.Failure -> errorEvent.postValue(CardActivationHelper.getResourcesByKey(result.result))
                is ApiResponse.Error -> errorEvent.postValue(CardActivationHelper.getGenericErrorMessage())
            }
            loadingEvent.postValue(false)
        }
    }

    fun onCancelClicked() {
        skip()
    }

    /** Leaves the PIN as it is; the card is activated either way. */
    fun skip() {
        CardActivationHelper.isRepositoryFlag = false
        CardActivationHelper.completeFeature(FeatureResult.COMPLETE_SUCCESS)
        closeEvent.postValue(Unit)
    }
}
