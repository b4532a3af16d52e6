package com.pelvinex.android.vdca.app.otp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.verification.VerificationRequest
import com.pelvinex.android.vdca.app.verification.VerificationRequestUiModel
import com.pelvinex.android.common.rest.model.common.VerificationType
import com.pelvinex.android.vdca.base.CardDataCache
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/**
 * Card-owner verification by one-time password: lists the card's verification methods, sends a
 * code to the chosen one and validates the code the user enters.
 */
class OneTimePasswordViewModel @Inject constructor(
    dataSource: DataSource,
    appConfig: AppConfig,
    private val resourceProvider: ResourceProvider
) : CardDataCache(dataSource, appConfig) {

    enum class ScreenState {
        ChooseVerificationMethod,
        EnterOtp
    }

    private var eventType: String = ""
    private var panGuid: String = ""
    private var methods: List<CardOwnerVerificationMethod> = emptyList()
    private var selectedMethod: CardOwnerVerificationMethod? = null
    private var code: String = ""

    private val progress = MutableLiveData<Boolean>()
    private val screen = MutableLiveData<ScreenState>()
    private val legalLink = SingleLiveEvent<Int>()
    private val backNavigation = SingleLiveEvent<Unit>()
    private val completion = SingleLiveEvent<Unit>()
    private val dialogError = SingleLiveEvent<String>()
    private val gsmError = SingleLiveEvent<String>()

    private val methodRequests = MediatorLiveData<Unit>()
    private val verificationOptions = MutableLiveData<List<VerificationRequestUiModel>>()
    private val phoneNumber = SingleLiveEvent<String>()
    private val methodError = SingleLiveEvent<String>()

    private val codeRequests = MediatorLiveData<Unit>()
    private val keyboardVisibility = MutableLiveData<Boolean>()
    private val codeText = SingleLiveEvent<String>()
    private val codeStyle = MutableLiveData<Boolean>()
    private val codeError = SingleLiveEvent<String>()
    private val errorMessage = SingleLiveEvent<String>()
    private val successMessage = SingleLiveEvent<String>()
    private val verifyCodeText = MutableLiveData<String>()
    private val clearInput = SingleLiveEvent<Boolean>()
    private val primaryButtonLoading = MutableLiveData<Boolean>()
    private val secondaryButtonLoading = MutableLiveData<Boolean>()

    fun initialize(eventType: String, panGuid: String) {
        this.eventType = eventType
        this.panGuid = panGuid
    }

    /** Shows the method list and asks the server for the card's verification methods. */
    fun start() {
        screen.value = ScreenState.ChooseVerificationMethod
        progress.value = true
        val source = store.oneTimePasswordRepository.requestOtp(panGuid, eventType)
        methodRequests.addSource(source) { result ->
            methodRequests.removeSource(source)
            progress.value = false
            onMethodsLoaded(result)
        }
    }

    private fun onMethodsLoaded(result: Resource<OtpMethodsResponse>?) {
        val response = result?.data
        if (result == null || !result.isSuccess || response == null) {
            dialogError.value = errorText(result)
            return
        }
        if (!response.cardOwnerVerificationEnabled) {
            dialogError.value = resourceProvider.getStringResource(R.string.technical_error_message)
            return
        }
        methods = response.cardOwnerVerificationMethods
        verificationOptions.value = methods.mapNotNull { method ->
            val contactId = method.contactId ?: return@mapNotNull null
            val type = method.contactType
                ?.let { runCatching { VerificationType.valueOf(it.uppercase()) }.getOrNull() }
                ?: return@mapNotNull null
            VerificationRequestUiModel(
                method.contactValue.orEmpty(),
                method.contactType.orEmpty(),
                VerificationRequest(contactId, type, contactId)
            )
        }
    }

    /** A phone number is confirmed by the user before a text message is sent to it. */
    fun selectMethod(contactId: String) {
        val method = methods.firstOrNull { it.contactId == contactId } ?: return
        selectedMethod = method
        val contactValue = method.contactValue.orEmpty()
        if (contactValue.contains("@")) {
            sendCode(false)
        } else {
            phoneNumber.value = contactValue
        }
    }

    fun onAgree() {
        sendCode(false)
    }

    fun onCancel() {
        selectedMethod = null
    }

    fun onContactUs() {
        methodError.value = resourceProvider.getStringResource(R.string.customer_support)
    }

    fun onTermsClicked() {
        legalLink.value = TERMS_TAB
    }

    fun onCodeChanged(value: String) {
        code = value
        codeStyle.value = value.isNotEmpty()
    }

    fun onContinueClicked() {
        val method = selectedMethod ?: return
        if (code.length != OTP_LENGTH) {
            codeError.value = resourceProvider.getStringResource(R.string.mep_enroll_verify_card_code_length_error_message)
            return
        }
        keyboardVisibility.value = false
        primaryButtonLoading.value = true
        val request = try {
            createRequest(ValidateOtpRequestBody(method.contactId.orEmpty(), code))
        } catch (e: Exception) {
            primaryButtonLoading.value = false
            gsmError.value = resourceProvider.getStringResource(R.string.technical_error_message)
            return
        }
        val source = store.oneTimePasswordRepository.verifyOtp(panGuid, request)
        codeRequests.addSource(source) { result ->
            codeRequests.removeSource(source)
            primaryButtonLoading.value = false
            when {
                result != null && result.isSuccess -> completion.value = Unit
                result?.error != null -> {
                    clearInput.value = true
                    codeError.value = resourceProvider.getStringResource(R.string.cbp_enter_code_error)
                }
                else -> gsmError.value = errorText(result)
            }
        }
    }

    fun onSendAnotherCodeClicked() {
        sendCode(true)
    }

    fun handleBackPressed() {
        if (screen.value == ScreenState.EnterOtp) {
            code = ""
            clearInput.value = true
            screen.value = ScreenState.ChooseVerificationMethod
        } else {
            backNavigation.value = Unit
        }
    }

    private fun sendCode(resend: Boolean) {
        val method = selectedMethod ?: return
        val loading = if (resend) secondaryButtonLoading else progress
        loading.value = true
        val source = store.oneTimePasswordRepository
            .resendOtp(panGuid, GenerateOtpRequestBody(method.contactId.orEmpty()))
        val requests = if (resend) codeRequests else methodRequests
        requests.addSource(source) { result ->
            requests.removeSource(source)
            loading.value = false
            if (result != null && result.isSuccess) {
                verifyCodeText.value = resourceProvider.getStringResource(R.string.cbp_verify_code_desc)
                    .format(method.contactValue.orEmpty())
                screen.value = ScreenState.EnterOtp
                keyboardVisibility.value = true
                successMessage.value = resourceProvider.getStringResource(R.string.otp_enter_successful_code_sent)
            } else if (resend) {
                errorMessage.value = errorText(result)
            } else {
                methodError.value = errorText(result)
            }
        }
    }

    private fun errorText(result: Resource<*>?): String =
        if (result?.error == null) {
            resourceProvider.getStringResource(R.string.error_network_unavailable_try_again)
        } else {
            resourceProvider.getStringResource(R.string.technical_error_message)
        }

    fun observeProgress(): LiveData<Boolean> = progress

    fun observeScreen(): LiveData<ScreenState> = screen

    fun observeLegalLink(): LiveData<Int> = legalLink

    fun observeBackNavigation(): LiveData<Unit> = backNavigation

    fun observeCompletion(): LiveData<Unit> = completion

    fun observeDialogError(): LiveData<String> = dialogError

    fun observeGsmError(): LiveData<String> = gsmError

    fun dismissEvents(): LiveData<Unit> = methodRequests

    fun verificationRequests(): LiveData<List<VerificationRequestUiModel>> = verificationOptions

    fun phoneNumber(): LiveData<String> = phoneNumber

    fun errorMessage(): LiveData<String> = methodError

    fun observeMediatorState(): LiveData<Unit> = codeRequests

    fun observeKeyboardVisibility(): LiveData<Boolean> = keyboardVisibility

    fun observeCode(): LiveData<String> = codeText

    fun observeCodeStyle(): LiveData<Boolean> = codeStyle

    fun observeCodeError(): LiveData<String> = codeError

    fun observeErrorMessage(): LiveData<String> = errorMessage

    fun observeSuccessMessage(): LiveData<String> = successMessage

    fun observeVerifyCodeText(): LiveData<String> = verifyCodeText

    fun observeClearInput(): LiveData<Boolean> = clearInput

    fun observePrimaryButtonLoadingState(): LiveData<Boolean> = primaryButtonLoading

    fun observeSecondaryButtonLoadingState(): LiveData<Boolean> = secondaryButtonLoading

    companion object {
        private const val OTP_LENGTH = 6
        private const val TERMS_TAB = 0
    }
}
