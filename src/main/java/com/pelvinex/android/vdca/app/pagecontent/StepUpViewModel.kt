package com.pelvinex.android.vdca.app.pagecontent

import android.app.Application
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.errors5.ApiErrorMapper
import com.pelvinex.android.vdca.app.localization.LocaleUtils
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.nz.SignalLiveData
import com.pelvinex.android.vdca.app.stepup2.OtpFetcher
import com.pelvinex.android.vdca.app.stepup3.StepUpListenerRegistry
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpGenerationRequest
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpValidationRequest
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpResult
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checks the code sent to the chosen card owner contact. A valid code completes the step-up request,
 * a wrong one is shown on the code field, other failures go to the activity's error dialog.
 */
class StepUpViewModel(
    application: Application,
    private val verificationViewModel: VerificationViewModel
) : AndroidViewModel(application) {

    private lateinit var contact: CardOwnerVerificationContact
    private var request: VSURequest? = null

    private val verificationEnabled = MutableLiveData<Boolean>(true)
    private val cardActive = MutableLiveData<Boolean>(false)
    private val loading = MutableLiveData<Boolean>(false)
    private val errorMessage = SignalLiveData<String?>()
    private val codeResent = SignalLiveData<Unit?>()
    private val clearCode = SignalLiveData<Unit?>()
    private val code = MutableLiveData<String>("")

    /** Takes the contact out of the fragment arguments; the request comes from the method screen. */
    fun readArguments(arguments: Bundle?) {
        val bundle = arguments ?: return
        bundle.keySet().firstNotNullOfOrNull { bundle.get(it) as? CardOwnerVerificationContact }?.let { contact = it }
        request = verificationViewModel.request
    }

    fun verificationEnabled(): LiveData<Boolean> = verificationEnabled

    fun cardActive(): LiveData<Boolean> = cardActive

    fun loading(): LiveData<Boolean> = loading

    fun contact(): CardOwnerVerificationContact = contact

    fun errorMessage(): LiveData<String?> = errorMessage

    fun codeResent(): LiveData<Unit?> = codeResent

    fun clearCode(): LiveData<Unit?> = clearCode

    fun code(): MutableLiveData<String> = code

    /** A new entry clears the error shown for the previous one. */
    fun onCodeChanged() {
        if (errorMessage.value != null) {
            errorMessage.value = null
        }
    }

    fun updateFocus(hasFocus: Boolean) {
        cardActive.value = hasFocus
    }

    fun handleEditorAction(actionId: Int) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitCode()
        }
    }

    /** Sends the entered code for validation. */
    fun submitCode() {
        val current = request ?: return
        val entered = code.value.orEmpty()
        if (entered.isEmpty() || loading.value == true) {
            return
        }
        setBusy(true)
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                OtpFetcher(InAppSession.getActiveRecord(), InAppSession.getHttpConfiguration()).validateOtp(
                    OtpValidationRequest(current.sessionId, entered, contact.contactId, current.config, current.referenceId)
                )
            }
            setBusy(false)
            when (response) {
                is ApiResponse.Success -> {
                    StepUpListenerRegistry.getListener()?.onStepUpResult(StepUpResult(current.sessionId))
                    verificationViewModel.triggerDismiss()
                }
                is ApiResponse.Error -> onFailure(
                    ApiErrorMapper.mapResponse(
                        StepUpErrorType.OTPVerificationFailed,
                        CallResult.Error(response.statusCode, response.requestType, null)
                    )
                )
                is ApiResponse.Failure -> onFailure(ApiErrorMapper.mapResponse(StepUpErrorType.NetworkFailure, response.result))
            }
        }
    }

    /** Asks the server to send another code to the same contact. */
    fun resendCode() {
        val current = request ?: return
        if (loading.value == true) {
            return
        }
        val context = LocaleUtils.applyLocale(getApplication<Application>())
        val locale = LocaleUtils.toTag(context.resources.configuration.locales[0])
        setBusy(true)
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                OtpFetcher(InAppSession.getActiveRecord(), InAppSession.getHttpConfiguration())
                    .generateOtp(OtpGenerationRequest(current.sessionId, contact.contactId, locale, current.config))
            }
            setBusy(false)
            when (response) {
                is ApiResponse.Success -> {
                    clearCode.signal()
                    codeResent.signal()
                }
                is ApiResponse.Error -> onFailure(
                    ApiErrorMapper.mapResponse(
                        StepUpErrorType.ApiError,
                        CallResult.Error(response.statusCode, response.requestType, null)
                    )
                )
                is ApiResponse.Failure -> onFailure(ApiErrorMapper.mapResponse(StepUpErrorType.NetworkFailure, response.result))
            }
        }
    }

    private fun setBusy(busy: Boolean) {
        loading.value = busy
        verificationEnabled.value = !busy
    }

    // A wrong code is shown on the field and cleared; every other error opens the error dialog
    private fun onFailure(error: StepUpError) {
        if (error.type == StepUpErrorType.OTPVerificationFailed) {
            clearCode.signal()
            errorMessage.value = error.message
            return
        }
        verificationViewModel.errorEvent.setValue(VerificationViewModel.VerificationState.VerificationError(
            ApiErrorMapper.toUiError(error.type),
            error
        ))
    }
}
