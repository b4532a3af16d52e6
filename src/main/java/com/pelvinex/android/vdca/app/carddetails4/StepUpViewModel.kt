package com.pelvinex.android.vdca.app.carddetails4

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.auth5.ValidatorFactory
import com.pelvinex.android.vdca.app.checkout.SupportedFeature
import com.pelvinex.android.vdca.app.checkout.SupportedPlatform
import com.pelvinex.android.vdca.app.checkout.SupportedProperty2 as SupportedProperty
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.dialog.DialogEvent
import com.pelvinex.android.vdca.app.dialog.toAlertDialogType
import com.pelvinex.android.vdca.app.error2.ErrorResponseMapper
import com.pelvinex.android.vdca.app.locale.SupportedLocale2 as SupportedLocale
import com.pelvinex.android.vdca.app.outcome.Outcome
import com.pelvinex.android.vdca.app.request.ServiceFactory
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.session4.FeatureValidator
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsRequest
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model.CardDetailsRequest
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model.StepUpMetaData
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.view.VDCCardDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of the display-card spinner: validates the encrypted payload, picks the verification the
 * validated features ask for ([CardDetailsLoader]) and hands the result to the screen.
 */
class StepUpViewModel(application: Application) : AndroidViewModel(application) {

    val loading = MutableLiveData<Boolean>()
    val dismissEvent = MutableLiveData<Unit>()
    val resultEvent = MutableLiveData<LoginResult>()
    val detailsResult = MutableLiveData<DialogEvent.GenericError>()

    val errorMapper = ErrorResponseMapper(VisaSdkManager.getInstance().getUserId())

    // Signed nonce of the display-card session, which identifies the step-up request
    private var signedNonce: String = ""
    private var job: Job? = null

    fun loadCardDetails(request: VDCCardDetailsRequest, signedNonce: String) {
        this.signedNonce = signedNonce
        loading.value = true
        job = viewModelScope.launch {
            val outcome = withContext(Dispatchers.IO) {
                val environment = ServiceFactory.getContext()
                ValidatorFactory.create(environment, ServiceFactory.getConfig())
                    .load(ValidatePayloadRequest(environment.productCode, request.encPayload), request.locale)
            }
            loading.value = false
            when (outcome) {
                is Outcome.Success -> with(CardDetailsLoader(outcome, this@StepUpViewModel, request)) { launch() }
                is Outcome.Failure -> postError(errorMapper.mapError(ErrorCode.ApiError, outcome.error))
                is Outcome.Empty -> postError(errorMapper.mapError(ErrorCode.ApiError))
            }
        }
    }

    /** Leaving the spinner stops the validation. */
    fun cancel() {
        job?.cancel()
        job = null
    }

    /** Whether one of the platforms is the one this app runs on. */
    fun matchesCode(platforms: List<SupportedPlatform>): Boolean =
        with(FeatureValidator(null)) { platforms.hasMatchingTag() }

    /** A request can be served when a feature is offered on this platform and properties name its verification. */
    fun checkSelections(features: List<SupportedFeature>, properties: List<SupportedProperty>): Boolean =
        features.isNotEmpty() && properties.any { !it.propertyTypeValue.isNullOrEmpty() }

    /** The verification code the properties name: the first property value given. */
    fun findCode(properties: List<SupportedProperty>): String =
        properties.firstOrNull { !it.propertyTypeValue.isNullOrEmpty() }?.propertyTypeValue.orEmpty()

    /** Publishes the extras of the card details screen for [request], shown for [displaySeconds]. */
    fun postDetailsResult(request: CardDetailsRequest, displaySeconds: Int, transition: Boolean) {
        resultEvent.value = LoginResult.BundleResult(VDCCardDetailsActivity.createBundle(request, displaySeconds, transition))
    }

    /**
     * Card details behind a step-up the validated properties describe: the request carries the step-up
     * provider they name and the session's signed nonce as request id.
     */
    fun startPaymentFlow(activity: Activity, request: VDCCardDetailsRequest, displaySeconds: Int,
                         properties: List<SupportedProperty>?, locales: List<SupportedLocale>?) {
        val provider = findCode(properties.orEmpty())
        val details = CardDetailsRequest(provider, request.encPayload, StepUpMetaData(provider, signedNonce))
        startDetails(activity, details, displaySeconds)
    }

    /** Card details of [payload], whose verification the payload itself carries. */
    fun startStepUpRequest(activity: Activity, displaySeconds: Int, payload: String) {
        val details = CardDetailsRequest(null, payload)
        startDetails(activity, details, displaySeconds)
    }

    private fun startDetails(activity: Activity, request: CardDetailsRequest, displaySeconds: Int) {
        val intent = Intent(activity, VDCCardDetailsActivity::class.java)
        intent.putExtras(VDCCardDetailsActivity.createBundle(request, displaySeconds, true))
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        dismissEvent.value = Unit
    }

    private fun postError(error: VDCError2) {
        detailsResult.value = DialogEvent.AlertErrorType(error.type.toAlertDialogType(true), error)
    }
}
