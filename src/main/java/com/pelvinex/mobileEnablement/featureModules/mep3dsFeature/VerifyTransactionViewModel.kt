package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.analytics9.EventSink
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.event.SingleLiveEvent
import com.pelvinex.android.vdca.app.info.AttributeBundle
import com.pelvinex.android.vdca.app.info.toEventData
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.model3.MerchantInfo
import com.pelvinex.android.vdca.app.model3.PaymentInfo
import com.pelvinex.android.vdca.app.model3.TransactionInfo
import com.pelvinex.android.vdca.app.model3.TransactionStatus
import com.pelvinex.android.vdca.app.tracking.AuthType
import com.pelvinex.android.vdca.app.transaction3.BiometricTransaction
import com.pelvinex.android.vdca.app.transaction3.BiometricTransactionFactory
import com.pelvinex.android.vdca.app.transaction3.CardOnFileApi
import com.pelvinex.android.vdca.app.transaction3.CardOnFileListener
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.FeatureRegistry
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.Mep3dsFeatureGateway.Companion.SignInMethods
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.Mep3dsFeatureGateway.Companion.VerificationStatus
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model of the purchase verification ("was this you?") screens. Reads the purchase from the
 * extras the feature was launched with, lets the user verify it (confirmed through the device's
 * biometric prompt) or decline it, sends the decision to the purchase verification service and
 * hands the outcome back as the feature result.
 *
 * The biometric prompt and the service report on background threads, so their callbacks post
 * their values.
 */
class VerifyTransactionViewModel(application: Application) : BaseViewModel(application), CardOnFileListener {

    /** Whether the device has a biometric the prompt can use. */
    enum class BiometricStatus {
        BIOMETRIC_READY,
        BIOMETRIC_NOT_REGISTERED
    }

    /** Screen states; all but [InitialState] close the verify screen. */
    sealed class ViewState {
        object InitialState : ViewState()

        /** The purchase was verified: carries its id (the correlation id) and how the user confirmed it. */
        data class VerifiedState(val correlationId: String, val authType: AuthType) : ViewState() {
            fun getResultValue(): String = correlationId
            fun getResultDetails(): AuthType = authType
            fun verificationData(): String = correlationId
            fun transaction(): AuthType = authType
        }

        /** The purchase can no longer be decided here (expired, or decided elsewhere). */
        object SettledState : ViewState()

        /** The screen closes without a verification: declined, left undecided, or not delivered. */
        object DeclinedState : ViewState()
    }

    /** Dialog asking the user to register a biometric in the device settings. */
    data class EnrollmentDialog(val title: Int, val message: Int, val settingsAction: String) {
        fun title(): Int = title
        fun message(): Int = message
        fun settingsAction(): String = settingsAction
    }

    private val viewStateData = MutableLiveData<ViewState>(ViewState.InitialState)
    private val featureResultData = MutableLiveData<GatewayParams>()
    private val networkAvailableData = SingleLiveEvent<Boolean>()
    private val showDeclineModalData = SingleLiveEvent<Unit>()
    private val hideDeclineModalData = SingleLiveEvent<Unit>()

    val loading = MutableLiveData(false)
    val transactionData = MutableLiveData<TransactionViewData>()
    val fingerprintPrompt = SingleLiveEvent<Unit>()
    val enrollmentDialog = SingleLiveEvent<EnrollmentDialog>()
    val authenticateRequest = SingleLiveEvent<Boolean>()

    private var eventSink: EventSink? = null
    private var transactionApi: CardOnFileApi? = null
    private var transactionId = ""
    private var userId = ""
    private var authToken = ""
    private var knownUser = false
    private var signInMethod = SignInMethods.NONE
    private var authenticationAttempts = 0
    private var biometricOfferShown = false
    private var enableBiometricSignIn = false
    private var awaitingEnrollment = false
    private var declineModalShown = false

    // Decision sent to the server and waiting for its answer: outcome and how the user confirmed it.
    @Volatile
    private var pendingDecision: Pair<VerificationStatus, AuthType>? = null

    @Volatile
    private var completed = false

    /**
     * Reads the purchase and the user from the launch extras and connects to the purchase
     * verification service of the feature gateway. Returns false when something required is
     * missing, in which case the screen closes.
     */
    fun initialize(extras: Bundle?, eventSink: EventSink): Boolean {
        this.eventSink = eventSink
        if (extras == null) return false
        val transaction = parseTransaction(extras.getString(KEY_TRANSACTION)) ?: return false
        val user = extras.getString(KEY_USER_ID)
        val token = extras.getString(KEY_AUTH_TOKEN)
        val gatewayContext = FeatureRegistry.getHandler(Mep3dsFeatureGateway.NAME)?.featureGatewayContext
        if (user.isNullOrEmpty() || token.isNullOrEmpty() || gatewayContext == null) {
            HttpLogger.log("VerifyTransactionViewModel: incomplete launch extras or no feature gateway")
            return false
        }
        transactionId = transaction.biometricId
        userId = user
        authToken = token
        knownUser = extras.getBoolean(KEY_KNOWN_USER, false)
        signInMethod = extras.getSerializable(KEY_SIGN_IN_METHOD) as? SignInMethods ?: SignInMethods.NONE
        transactionData.value = toViewData(transaction.paymentInfo, transaction.merchantInfo, transaction.transactionInfo)
        transactionApi = BiometricTransactionFactory.createTransaction(
            gatewayContext.environmentConfiguration, gatewayContext.httpConfig, this
        )
        return true
    }

    /** The purchase as sent by the host (JSON); null when it lacks the id or one of its parts. */
    private fun parseTransaction(json: String?): BiometricTransaction? {
        if (json.isNullOrEmpty()) return null
        val transaction = try {
            JsonHelper.fromJson(json, BiometricTransaction::class.java) as BiometricTransaction?
        } catch (e: Exception) {
            HttpLogger.log("VerifyTransactionViewModel: unreadable transaction $e")
            null
        } ?: return null
        // Gson fills the fields without null checks, so check the ones the screen needs.
        val id = transaction.biometricId as String?
        val paymentInfo = transaction.paymentInfo as PaymentInfo?
        val merchantInfo = transaction.merchantInfo as MerchantInfo?
        val transactionInfo = transaction.transactionInfo as TransactionInfo?
        if (id.isNullOrEmpty() || paymentInfo == null || merchantInfo == null || transactionInfo == null) return null
        if ((transactionInfo.amount as String?).isNullOrEmpty() || (transactionInfo.currencyCode as String?).isNullOrEmpty()) return null
        return transaction
    }

    private fun toViewData(paymentInfo: PaymentInfo, merchantInfo: MerchantInfo, transactionInfo: TransactionInfo) =
        TransactionViewData(
            paymentInfo.cardLast4 ?: paymentInfo.cardNumber?.takeLast(4) ?: "",
            transactionInfo.amount,
            transactionInfo.currencyCode,
            merchantInfo.name ?: ""
        )

    /**
     * Called once the screen is set up: asks the server for the purchase's current state, which
     * closes the screen when the purchase was settled in the meantime.
     */
    fun start() {
        if (!isNetworkConnected()) {
            networkAvailableData.setValue(false)
            return
        }
        val api = transactionApi ?: return
        viewModelScope.launch(Dispatchers.IO) {
            api.updateCard(userId, transactionId, authToken)
        }
    }

    fun onUiReady() = start()

    fun getViewState(): LiveData<ViewState> = viewStateData
    fun viewState(): LiveData<ViewState> = viewStateData

    fun getFeatureResult(): LiveData<GatewayParams> = featureResultData
    fun featureResult(): LiveData<GatewayParams> = featureResultData

    fun getNetworkAvailable(): LiveData<Boolean> = networkAvailableData
    fun networkAvailability(): LiveData<Boolean> = networkAvailableData

    fun getShowDeclineModal(): LiveData<Unit> = showDeclineModalData
    fun showDeclineModalEvent(): LiveData<Unit> = showDeclineModalData

    fun getHideDeclineModal(): LiveData<Unit> = hideDeclineModalData
    fun dismissDeclineModalEvent(): LiveData<Unit> = hideDeclineModalData

    fun loadingState(): LiveData<Boolean> = loading
    fun transactionDetails(): LiveData<TransactionViewData> = transactionData
    fun enableBiometricsPromptEvent(): LiveData<Unit> = fingerprintPrompt
    fun biometricEnrollmentDialog(): LiveData<EnrollmentDialog> = enrollmentDialog
    fun biometricAuthenticationEvent(): LiveData<Boolean> = authenticateRequest

    /** Title of the biometric prompt that confirms the purchase: the purchase's card, amount and merchant. */
    fun getPromptTitle(): String {
        val transaction = transactionData.value ?: return ""
        return appContext().getString(
            R.string.verify_transaction_subtitle,
            transaction.lastFourDigits, transaction.formatTransactionAmount(), transaction.merchantName
        )
    }
    fun biometricPromptTitle(): String = getPromptTitle()

    /**
     * The user wants to verify the purchase. A known user who signs in with a password is first
     * offered biometric sign-in (once); without a registered biometric the user is asked to
     * register one. Otherwise the biometric prompt confirms the purchase.
     */
    fun verify(biometricStatus: BiometricStatus) {
        if (isBusy()) return
        if (!isNetworkConnected()) {
            networkAvailableData.setValue(false)
            return
        }
        when {
            biometricStatus == BiometricStatus.BIOMETRIC_NOT_REGISTERED -> enrollmentDialog.setValue(buildEnrollmentDialog())
            signInMethod == SignInMethods.PASSWORD && knownUser && !biometricOfferShown -> {
                biometricOfferShown = true
                fingerprintPrompt.signal()
            }
            else -> requestAuthentication()
        }
    }

    fun onVerifyClicked(biometricStatus: BiometricStatus) = verify(biometricStatus)

    /** The user accepted the offer of biometric sign-in: remember it for the result, then confirm. */
    fun enableFingerprint() {
        enableBiometricSignIn = true
        requestAuthentication()
    }

    fun onEnableBiometricsAllowed() = enableFingerprint()

    /** The user goes to the device settings to register a biometric. */
    fun acceptBiometric() {
        awaitingEnrollment = true
    }

    fun onEnrollBiometricsAccepted() = acceptBiometric()

    /** The user will not register a biometric: confirm with the device credential instead. */
    fun declineBiometric() {
        awaitingEnrollment = false
        requestAuthentication()
    }

    fun onEnrollBiometricsDeclined() = declineBiometric()

    /** The enrollment dialog is on screen; nothing is in progress while the user decides. */
    fun onBiometricPromptShown() {
        loading.value = false
    }

    fun onEnrollmentDialogShown() = onBiometricPromptShown()

    /** Back from the device settings: confirm the purchase once a biometric is registered. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, biometricStatus: BiometricStatus) {
        if (!awaitingEnrollment || requestCode != ENROLLMENT_REQUEST_CODE) return
        awaitingEnrollment = false
        if (biometricStatus == BiometricStatus.BIOMETRIC_READY) requestAuthentication()
    }

    /** The prompt confirmed the user: approve the purchase. Runs on the prompt's executor. */
    fun onAuthSucceeded(result: BiometricPrompt.AuthenticationResult) {
        val authType = if (result.authenticationType == BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC) {
            AuthType.FINGERPRINT
        } else {
            AuthType.PASSWORD
        }
        submitDecision(TransactionStatus.APPROVED, VerificationStatus.APPROVED, authType)
    }

    fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onAuthSucceeded(result)

    /**
     * The prompt closed without a confirmation. Cancellations leave the screen as it was; a missing
     * biometric or credential leads to the enrollment dialog. Runs on the prompt's executor.
     */
    fun onAuthError(errorCode: Int, errString: CharSequence) {
        loading.postValue(false)
        when (errorCode) {
            BiometricPrompt.ERROR_NO_BIOMETRICS,
            BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL,
            BiometricPrompt.ERROR_HW_NOT_PRESENT -> enrollmentDialog.postValue(buildEnrollmentDialog())
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_NEGATIVE_BUTTON,
            BiometricPrompt.ERROR_CANCELED -> Unit
            else -> HttpLogger.log("VerifyTransactionViewModel: authentication error $errorCode $errString")
        }
    }

    fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onAuthError(errorCode, errString)

    /** The user wants to decline the purchase: ask for confirmation first. */
    fun decline() {
        if (isBusy()) return
        showDeclineModalData.signal()
    }

    fun onDeclineClicked() = decline()

    fun onDeclineModalShown() {
        declineModalShown = true
    }

    /** The user confirmed the decline: reject the purchase. */
    fun confirmDecline(biometricStatus: BiometricStatus) {
        closeDeclineModal()
        if (isBusy()) return
        submitDecision(TransactionStatus.REJECTED, VerificationStatus.DECLINED, signInAuthType(biometricStatus))
    }

    fun onDeclineConfirmed(biometricStatus: BiometricStatus) = confirmDecline(biometricStatus)

    fun cancelDecline() = closeDeclineModal()

    fun onDeclineCancelled() = cancelDecline()

    /**
     * Back closes the decline dialog when it is open; otherwise it leaves the purchase undecided
     * and closes the screen, unless the decision is already on its way to the server.
     */
    fun handleBackPressed() {
        when {
            declineModalShown -> cancelDecline()
            isBusy() -> Unit
            else -> complete(VerificationStatus.PENDING, signInAuthType(null), ViewState.DeclinedState)
        }
    }

    fun onBackNavigation() = handleBackPressed()

    private fun closeDeclineModal() {
        if (!declineModalShown) return
        declineModalShown = false
        hideDeclineModalData.signal()
    }

    private fun isBusy(): Boolean = completed || pendingDecision != null

    private fun requestAuthentication() {
        if (isBusy()) return
        loading.value = true
        authenticateRequest.setValue(authenticationAttempts > 0)
        authenticationAttempts++
    }

    /** Sends the user's decision to the server; the answer arrives through the listener below. */
    private fun submitDecision(status: TransactionStatus, verification: VerificationStatus, authType: AuthType) {
        val api = transactionApi
        if (api == null || isBusy()) return
        if (!isNetworkConnected()) {
            loading.postValue(false)
            networkAvailableData.postValue(false)
            return
        }
        pendingDecision = verification to authType
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            api.updateTransactionStatus(userId, transactionId, status, authToken)
        }
    }

    private fun buildEnrollmentDialog(): EnrollmentDialog {
        val action = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Settings.ACTION_BIOMETRIC_ENROLL
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Settings.ACTION_FINGERPRINT_ENROLL
            else -> Settings.ACTION_SECURITY_SETTINGS
        }
        return EnrollmentDialog(R.string.fpa_no_biometrics_title, R.string.fpa_no_biometrics_msg, action)
    }

    /** How the user signs in, for an outcome not confirmed through the prompt. */
    private fun signInAuthType(biometricStatus: BiometricStatus?): AuthType = when (signInMethod) {
        SignInMethods.BIO_AUTHENTICATION ->
            if (biometricStatus != BiometricStatus.BIOMETRIC_NOT_REGISTERED) AuthType.FINGERPRINT else AuthType.UNDEFINED
        SignInMethods.PASSWORD -> AuthType.PASSWORD
        SignInMethods.NONE -> AuthType.UNDEFINED
    }

    private fun isNetworkConnected(): Boolean = NetworkUtil.isNetworkConnected(appContext())

    /**
     * Hands the outcome back as the feature result, reports it, and moves to [state], which closes
     * the screen. [success] false tells the host that the decision could not be delivered. May run
     * on any thread.
     */
    private fun complete(status: VerificationStatus, authType: AuthType, state: ViewState, success: Boolean = true) {
        if (completed) return
        completed = true
        pendingDecision = null
        val result = GatewayParams().apply {
            putBoolean(KEY_SUCCESS, success)
            putSerializable(KEY_VERIFICATION_STATUS, status)
            putSerializable(KEY_AUTH_TYPE, authType)
            putBoolean(KEY_ENABLE_BIOMETRIC_SIGN_IN, enableBiometricSignIn)
        }
        if (success) {
            eventSink?.accept(AttributeBundle(Mep3dsFeatureGateway.NAME, status.name, transactionId, authType).toEventData())
        }
        loading.postValue(false)
        featureResultData.postValue(result)
        viewStateData.postValue(state)
    }

    // region CardOnFileListener: answers of the purchase verification service (on a background thread)

    override fun onTransactionStatusUpdated(api: CardOnFileApi, transactionId: String) {
        val (status, authType) = pendingDecision ?: return
        val state = if (status == VerificationStatus.APPROVED) {
            ViewState.VerifiedState(transactionId, authType)
        } else {
            ViewState.DeclinedState
        }
        complete(status, authType, state)
    }

    /**
     * The decision could not be stored. Without a network the user may try again; otherwise the
     * screen closes and the host reports the failure.
     */
    override fun onCardUpdated(api: CardOnFileApi, transactionId: String) {
        val (status, authType) = pendingDecision ?: return
        if (!isNetworkConnected()) {
            pendingDecision = null
            loading.postValue(false)
            networkAvailableData.postValue(false)
            return
        }
        complete(status, authType, ViewState.DeclinedState, success = false)
    }

    /** The purchase no longer exists on the server: its verification window has passed. */
    override fun onCardRemoved(api: CardOnFileApi, transactionId: String) {
        complete(VerificationStatus.EXPIRED, signInAuthType(null), ViewState.SettledState)
    }

    /**
     * Fresh details of the purchase. A purchase already approved or rejected elsewhere is settled:
     * the host refreshes its list.
     */
    override fun onTransactionInfoLoaded(
        api: CardOnFileApi,
        status: String,
        paymentInfo: PaymentInfo,
        merchantInfo: MerchantInfo,
        transactionInfo: TransactionInfo
    ) {
        if (status == TransactionStatus.APPROVED.name || status == TransactionStatus.REJECTED.name) {
            complete(VerificationStatus.PENDING, signInAuthType(null), ViewState.SettledState)
            return
        }
        transactionData.postValue(toViewData(paymentInfo, merchantInfo, transactionInfo))
    }

    /** The details could not be refreshed: the screen keeps the ones it was launched with. */
    override fun onCardFailed(api: CardOnFileApi, transactionId: String) {
        HttpLogger.log("VerifyTransactionViewModel: details of $transactionId not refreshed")
        if (!isNetworkConnected()) networkAvailableData.postValue(false)
    }

    /** The user's pending purchases: when this one is no longer among them, it was settled. */
    override fun onCardsLoaded(api: CardOnFileApi, cards: List<BiometricTransaction>) {
        val current = cards.firstOrNull { it.biometricId == transactionId }
        if (current == null) {
            complete(VerificationStatus.PENDING, signInAuthType(null), ViewState.SettledState)
        } else {
            transactionData.postValue(toViewData(current.paymentInfo, current.merchantInfo, current.transactionInfo))
        }
    }

    /** The pending purchases could not be loaded: the screen keeps the purchase it shows. */
    override fun onCardsCleared(api: CardOnFileApi) {
        HttpLogger.log("VerifyTransactionViewModel: pending purchases not loaded")
    }

    // endregion

    companion object {
        /** Request code the screens use when they open the device settings to register a biometric. */
        const val ENROLLMENT_REQUEST_CODE = 0

        // Launch extras.
        /** The purchase to verify, as JSON of a [BiometricTransaction]. */
        const val KEY_TRANSACTION = "transaction"
        /** User the purchase belongs to. */
        const val KEY_USER_ID = "userId"
        /** Credential from which the scoped access tokens of the service calls are requested. */
        const val KEY_AUTH_TOKEN = "authToken"
        /** [SignInMethods] of the user. */
        const val KEY_SIGN_IN_METHOD = "signInMethod"
        /** Whether the user has signed in on this device before. */
        const val KEY_KNOWN_USER = "knownUser"

        // Result extras.
        /** False when the decision could not be delivered. */
        const val KEY_SUCCESS = "success"
        const val KEY_VERIFICATION_STATUS = "verificationStatus"
        const val KEY_AUTH_TYPE = "authType"
        const val KEY_ENABLE_BIOMETRIC_SIGN_IN = "enableBiometricSignIn"
    }
}
