package com.pelvinex.android.vdca.app.reactivate

import android.app.Application
import android.content.res.Configuration
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.font.FontFamily
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.navigation3.StopPaymentState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.StoredCardData
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant
import com.pelvinex.mobileEnablement.visaStopPaymentFeature.VisaStopPaymentInterface
import com.pelvinex.mobileEnablement.visaStopPaymentFeature.VisaStopPaymentInterfaceFactory
import com.pelvinex.mobileEnablement.visaStopPaymentFeature.VisaStopPaymentListener
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPInitResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPMerchantInfo
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPReactivatePaymentRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStoppedPayment
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPTransactionInfo
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.PausedPaymentInfo
import java.text.DateFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

// Screen state shared by the stop-payment / card-on-file screens.
class ScreenState(application: Application) : AndroidViewModel(application) {

    enum class PauseMode { PAUSED_PAYMENTS, MERCHANT_TRANSACTIONS }

    val tag: String = ScreenState::class.java.simpleName

    private var mode: PauseMode = PauseMode.MERCHANT_TRANSACTIONS
    val pauseMode: PauseMode
        get() = mode

    val locale: Locale
        get() = currentLocale()

    val fontFamily: FontFamily = FontFamily.Default

    val pausedPayments: MutableLiveData<List<PausedPaymentInfo>> = MutableLiveData(emptyList())
    val activatingState: MutableState<Boolean> = mutableStateOf(false)
    val stopInstructionState: MutableLiveData<String?> = MutableLiveData()
    val stopChannel: Channel<StopPaymentState> = Channel(Channel.CONFLATED)

    private val titleState: MutableState<String> = mutableStateOf("")
    private val loadingState: MutableState<Boolean> = mutableStateOf(false)
    private val busyState: MutableState<Boolean> = mutableStateOf(false)
    private val merchantList: MutableLiveData<List<VCFMerchant>> = MutableLiveData()
    private val subscriptionOnly: MutableLiveData<Boolean> = MutableLiveData(false)
    private val pauseAllowed: MutableLiveData<Boolean> = MutableLiveData(true)
    private val merchantName: MutableLiveData<String> = MutableLiveData()
    private val merchantId: MutableLiveData<String> = MutableLiveData()
    private var selectedMerchantId: String? = null
    private var pendingDetails: MerchantTransactionDetails? = null
    private val stoppedPaymentList: MutableLiveData<List<VSPStoppedPayment>> = MutableLiveData()
    private val selectedStoredCard: MutableLiveData<StoredCardData?> = MutableLiveData()
    // The flow's encrypted payload (ManagePaymentActivity's extras), sent with each stop-payment request.
    private var encPayload: String = ""
    // The request to send once the stop-payment SDK is initialized.
    private var pendingAction: ((VisaStopPaymentInterface) -> Unit)? = null

    // The stop-payment SDK's results, handed to the screen's continuations and event channel.
    private val stopPaymentListener = object : VisaStopPaymentListener {
        override fun initializationSuccess(paymentInterface: VisaStopPaymentInterface, response: VSPInitResponse) {
            pendingAction?.invoke(paymentInterface)
            pendingAction = null
        }

        override fun initializationFailure(paymentInterface: VisaStopPaymentInterface, error: VSPError) {
            stopChannel.trySend(StopPaymentState.VspInitializeFailure(error))
        }

        override fun stopPaymentSuccess(paymentInterface: VisaStopPaymentInterface, response: VSPStopPaymentResponse) {
            viewModelScope.launch { StopSuccessContinuation(this@ScreenState, response).invoke(this) }
        }

        override fun stopPaymentFailure(paymentInterface: VisaStopPaymentInterface, error: VSPError) {
            stopChannel.trySend(StopPaymentState.StopPaymentFailure(error))
        }

        override fun reactivatePaymentSuccess(paymentInterface: VisaStopPaymentInterface) {
            viewModelScope.launch { ReactivatePaymentCoroutine(this@ScreenState).runSuspend(this) }
        }

        override fun reactivatePaymentFailure(paymentInterface: VisaStopPaymentInterface, error: VSPError) {
            viewModelScope.launch { ReactivatePaymentFailure(this@ScreenState, error).invoke(this) }
        }

        override fun getStoppedPaymentsSuccess(paymentInterface: VisaStopPaymentInterface, response: VSPGetStoppedPaymentsResponse) {
            setStoppedPayments(response.stoppedPayments)
            busyState.value = false
        }

        override fun getStoppedPaymentsFailure(paymentInterface: VisaStopPaymentInterface, error: VSPError) {
            busyState.value = false
        }
    }

    fun setEncPayload(payload: String) {
        encPayload = payload
    }

    // Initializes the stop-payment SDK; its initializationSuccess sends [action].
    private fun startStopPayment(action: (VisaStopPaymentInterface) -> Unit) {
        pendingAction = action
        VisaStopPaymentInterfaceFactory.createVisaStopPaymentInterface(stopPaymentListener).initialize()
    }

    /** Loads the stopped payments of the card into [stoppedPayments]. */
    fun loadStoppedPayments() {
        busyState.value = true
        startStopPayment { it.getStoppedPayments(VSPGetStoppedPaymentsRequest(encPayload)) }
    }

    /** The stopped payments of the selected card, as last loaded. */
    fun stoppedPayments(): LiveData<List<VSPStoppedPayment>> = stoppedPaymentList

    fun setStoppedPayments(payments: List<VSPStoppedPayment>) {
        stoppedPaymentList.postValue(payments)
    }

    /** The stored card whose payments are shown. */
    fun selectedCard(): LiveData<StoredCardData?> = selectedStoredCard

    fun selectCard(card: StoredCardData?) {
        selectedStoredCard.postValue(card)
    }

    /** The locale amounts are formatted in. */
    fun amountFormat(): Locale = locale

    fun fontFamily(): FontFamily = fontFamily

    fun locale(): Locale = locale

    fun logTag(): String = tag

    fun eventChannel(): Channel<StopPaymentState> = stopChannel

    fun stopPaymentState(): Flow<StopPaymentState> = stopChannel.receiveAsFlow()

    fun setPauseMode(pauseMode: PauseMode) {
        mode = pauseMode
    }

    fun title(): String = titleState.value

    fun loading(): MutableState<Boolean> = loadingState

    fun isLoading(): MutableState<Boolean> = busyState

    fun merchants(): LiveData<List<VCFMerchant>> = merchantList

    /** The merchants that have the card on file, as loaded for the flow. */
    fun setMerchants(merchants: List<VCFMerchant>) {
        merchantList.postValue(merchants)
    }

    /** Name of the merchant picked in the list. */
    fun selectedMerchantName(): LiveData<String> = merchantName

    /** Id of the merchant picked in the list. */
    fun selectedMerchantId(): LiveData<String> = merchantId

    fun subscriptionOnlySelected(): LiveData<Boolean> = subscriptionOnly

    fun selectSubscriptionOnly(selected: Boolean) {
        subscriptionOnly.value = selected
    }

    fun pauseEnabled(): LiveData<Boolean> = pauseAllowed

    fun loadContent(localeTag: String) {
        loadingState.value = true
        val app = getApplication<Application>()
        val config = Configuration(app.resources.configuration)
        config.setLocale(Locale.forLanguageTag(localeTag.replace('_', '-')))
        titleState.value = app.createConfigurationContext(config).getString(R.string.vcf_stored_card_title)
        loadingState.value = false
    }

    fun visibleMerchants(merchants: List<VCFMerchant>): List<VCFMerchant> {
        if (subscriptionOnly.value != true) {
            return merchants
        }
        return merchants.filter { it.transaction.stopInstruction == null }
    }

    fun updateMerchantName(name: String) {
        merchantName.value = name
    }

    fun updateMerchantId(id: String) {
        merchantId.value = id
    }

    fun setMerchantName(name: String) = updateMerchantName(name)

    fun setMerchantId(id: String) = updateMerchantId(id)

    fun selectMerchant(id: String) {
        selectedMerchantId = id
    }

    fun onMerchantSelected() {
        selectedMerchantId?.let { merchantId.value = it }
    }

    fun onMerchantSelected(merchant: VCFMerchant, navController: NavController) {
        updateMerchantName(merchant.merchantName)
        updateMerchantId(merchant.merchantId)
        selectMerchant(merchant.merchantId)
    }

    fun pausePayment(details: MerchantTransactionDetails) {
        pendingDetails = details
        pauseAllowed.value = false
        busyState.value = true
        stopChannel.trySend(StopPaymentState.LoadingState)
        val merchant = VSPMerchantInfo(details.merchantName, details.merchantId, details.cardAcceptorId, details.paymentFacilitatorId, details.subMerchantId)
        val transaction = VSPTransactionInfo(details.vcfTransaction.amount.toString(), details.vcfTransaction.currencySymbol)
        startStopPayment { it.stopPayment(VSPStopPaymentRequest(encPayload, merchant, transaction)) }
    }

    fun resumePayment(details: MerchantTransactionDetails) {
        pendingDetails = details
        activatingState.value = true
        busyState.value = true
        stopChannel.trySend(StopPaymentState.LoadingState)
        // the stop instruction of the payment as loaded, else the one this screen's stop returned
        val stopInstructionId = details.vcfTransaction.stopInstruction?.id ?: stopInstructionState.value.orEmpty()
        startStopPayment { it.reactivatePayment(VSPReactivatePaymentRequest(encPayload, stopInstructionId)) }
    }

    fun pendingReference(): String? = pendingDetails?.merchantId

    fun applyReference(reference: String) {
        selectedMerchantId = reference
        pendingDetails = null
        pauseAllowed.value = true
        busyState.value = false
    }

    fun tag(): String = tag

    fun pauseMode(): PauseMode = mode

    fun channel(): Channel<StopPaymentState> = stopChannel

    fun pendingId(): String? = pendingReference()

    fun setPendingId(id: String) = applyReference(id)

    fun resetPause() {
        pendingDetails = null
        activatingState.value = false
        busyState.value = false
        pauseAllowed.value = true
    }

    fun reset() {
        mode = PauseMode.MERCHANT_TRANSACTIONS
        pendingDetails = null
        selectedMerchantId = null
        stopInstructionState.value = null
        activatingState.value = false
        busyState.value = false
        pauseAllowed.value = true
        stopChannel.trySend(StopPaymentState.IdleState)
    }

    fun onDone(navController: NavController, title: Int) {
        reset()
        navController.popBackStack()
    }

    fun formatDate(date: String, locale: Locale): String =
        formatDate(date, locale, null)

    fun formatDate(date: String, locale: Locale, pattern: String?): String {
        val parsed = try {
            SimpleDateFormat(ISO_PATTERN, Locale.US).parse(date)
        } catch (e: ParseException) {
            null
        } ?: return date
        val output = if (pattern.isNullOrEmpty()) DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
        else SimpleDateFormat(pattern, locale)
        return output.format(parsed)
    }

    fun formatAmount(locale: Locale, currencySymbol: String, amount: String): String =
        format(locale, currencySymbol, amount)

    fun format(locale: Locale, currencySymbol: String, amount: String): String {
        val value = amount.toDoubleOrNull() ?: return currencySymbol + amount
        val number = NumberFormat.getNumberInstance(locale)
        number.minimumFractionDigits = 2
        number.maximumFractionDigits = 2
        return currencySymbol + number.format(value)
    }

    private fun currentLocale(): Locale {
        val locales = ConfigurationCompat.getLocales(getApplication<Application>().resources.configuration)
        return locales.get(0) ?: Locale.getDefault()
    }

    private companion object {
        const val ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
