package com.pelvinex.android.vdca.app.passwordreset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics.EventParams
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.credentials.CredentialsRepository
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.events.ApiSuccessEvent
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.ExpiredCardState
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/** Sets the new password of the reset-password screen and reports the outcome. */
class PasswordResetViewModel @Inject constructor(
        private val credentialsRepository: CredentialsRepository,
        private val resourceProvider: ResourceProvider) : PaymentErrorViewModel() {

    val resultMediator = MediatorLiveData<Unit>()
    private val errorLiveData = SingleLiveEvent<String>()
    val errorMessage: LiveData<String> get() = errorLiveData
    private val navigationLiveData = SingleLiveEvent<Destination2>()
    val navigationEvents: LiveData<Destination2> get() = navigationLiveData
    private var resetResult: LiveData<Resource<Unit>> = MutableLiveData()

    fun navigateToResetPassword(screenName: ScreenName) {
        SessionManager.dispatchEvent(ButtonTapEvent(CardDetails2.Builder()
                .setActionType(ActionType.CONTINUE)
                .setScreenName(screenName)
                .build()))
    }

    fun requestPasswordReset(newPassword: String) {
        showPrimaryButtonLoadingLiveData.value = true
        resetResult = credentialsRepository.resetCredentials(CryptoClientRegistry.clientId, newPassword)
        resultMediator.addSource(resetResult) { onResetResult(it) }
    }

    private fun onResetResult(result: Resource<Unit>) {
        resultMediator.removeSource(resetResult)
        showPrimaryButtonLoadingLiveData.value = false
        when (result.status) {
            Resource.Status.SUCCESS -> navigationLiveData.value = ExpiredCardState()
            Resource.Status.ERROR -> if (result.error != null) {
                handleErrorInResponse(result.error)
            } else {
                errorLiveData.value =
                        resourceProvider.getString(R.string.technical_error_message)
            }
            else -> {}
        }
    }

    fun navigateToVerification(screenName: ScreenName) {
        SessionManager.dispatchEvent(ApiSuccessEvent(EventParams(screenName)))
    }

    fun openPasswordReset() {
        gsmSuccessLiveData.value = resourceProvider.getString(R.string.mep_signin_mep_forgot_pass_reset_success_gsm)
    }
}
