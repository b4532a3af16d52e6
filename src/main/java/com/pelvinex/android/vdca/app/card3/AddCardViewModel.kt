package com.pelvinex.android.vdca.app.card3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.addcard.AddressDetails
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.addcard2.PaymentInstrumentsRequest
import com.pelvinex.android.vdca.app.billing.BillingAddress
import com.pelvinex.android.vdca.app.billing.BillingAddressHints
import com.pelvinex.android.vdca.app.cardaction.CardEvent
import com.pelvinex.android.vdca.app.cardform.CardField
import com.pelvinex.android.vdca.app.expiry.ExpiryResult
import com.pelvinex.android.vdca.app.expiry.formatResult
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging.CardChecks.isVerificationPending
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.network3.NetworkState
import com.pelvinex.android.vdca.app.stepup.StepUpLauncher
import com.pelvinex.android.vdca.app.stepup3.StepUpCallback2
import com.pelvinex.android.vdca.app.stepup3.StepUpListenerRegistry
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.featureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpResult
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.Calendar

class AddCardViewModel(application: Application) : BaseViewModel(application) {

    class StepUpRequest(
        private val flowType: String?,
        private val sessionId: String?,
        private val referenceId: String?,
        private val cardReference: String?,
        private val source: String?,
        private val extras: Bundle?
    ) {
        fun flowType() = flowType
        fun sessionId() = sessionId
        fun referenceId() = referenceId
        fun cardReference() = cardReference
        fun source() = source
        fun extras() = extras
    }

    var savedState: SavedStateHandle? = null

    private var cardNumberValue = ""
    private var expiryValue = ""
    private var cvvValue = ""
    private var nicknameValue = ""
    private var countryCodeValue: String? = null
    private var defaultAddress: BillingAddress? = null
    private var useSavedAddress = false
    private var presentation: Any? = null
    private var entryPoint: Serializable? = null
    private var autoSubmitInvalidCard = false
    private var autoSubmitExpiredCvv = false
    private var billingEnabled = true
    private var cvvRequired = true
    private var nicknameEnabled = true
    private var addressFields = BooleanArray(5)

    private var emptyExpiryError: String? = null
    private var invalidExpiryError: String? = null
    private var expiredError: String? = null

    val isLoading = ObservableBoolean()
    val isContinueEnabled = ObservableBoolean()
    private val billingAddressField = ObservableField<BillingAddress>()

    val buttonText = ObservableField<String>()
    val expirationHint = ObservableField<String>()
    val billingAddressTitle = ObservableField<String>()
    val billingAddressHint = ObservableField<BillingAddressHints>()
    val checkText = ObservableField<String>()
    val cardNicknameHint = ObservableField<String>()
    val cardDetailsTitle = ObservableField<String>()
    val pageTitle = ObservableField<String>()
    val cvvHint = ObservableField<String>()
    val cardNicknameHelperText = ObservableField<String>()
    val panNumberHint = ObservableField<String>()

    val fieldUpdateEvent = SingleLiveEvent<Pair<CardField, String?>>()
    val errorEvent = SingleLiveEvent<String>()
    val messageEvent = SingleLiveEvent<String>()
    val navigationEvent = SingleLiveEvent<String>()
    val billingEvent = SingleLiveEvent<Pair<String, String?>>()
    val dialogLiveData = SingleLiveEvent<CardEvent>()
    val loadingEvent = SingleLiveEvent<Boolean>()

    private val successEvent = SingleLiveEvent<String>()
    private val failureEvent = SingleLiveEvent<String>()
    private val cardResultEvent = SingleLiveEvent<Pair<Int, Bundle?>>()
    private val stepUpEvent = SingleLiveEvent<StepUpRequest>()
    private val backEvent = SingleLiveEvent<Boolean>()

    /** The pan guid the add-card response names for the card it added, handed on when the flow ends. */
    var addedCard: String? = null
        private set

    /** Where the step-up's outcome (a result code) goes; set by the form that started the step-up. */
    private var stepUpOutcome: (Int) -> Unit = {}
    private val stepUpListener = object : StepUpCallback2 {
        override fun onStepUpResult(result: StepUpResult) = stepUpOutcome(Activity.RESULT_OK)
        override fun onStepUpError(error: StepUpError?) = stepUpOutcome(Activity.RESULT_CANCELED)
    }

    fun initialize(
        cardNumber: String?, expirationDate: String?, cardSecurityCode: String?,
        addCardEntryPoint: Serializable?, autoSubmitCardSetupForInvalidCard: Boolean,
        autoSubmitUpdateCardForExpiredCVV: Boolean
    ) {
        cardNumberValue = cardNumber.orEmpty()
        expiryValue = expirationDate.orEmpty()
        cvvValue = cardSecurityCode.orEmpty()
        entryPoint = addCardEntryPoint
        autoSubmitInvalidCard = autoSubmitCardSetupForInvalidCard
        autoSubmitExpiredCvv = autoSubmitUpdateCardForExpiredCVV
        updateContinueEnabled()
    }

    fun initialize(
        response: Any?, values: Map<String, String?>, billingAddress: BillingAddress?,
        autoSubmitInvalid: Boolean, autoSubmitExpiredCvv: Boolean, billingNeeded: Boolean
    ) {
        presentation = response
        val entries = values.values.toList()
        cardNumberValue = entries.getOrNull(0).orEmpty()
        expiryValue = entries.getOrNull(1).orEmpty()
        cvvValue = entries.getOrNull(2).orEmpty()
        defaultAddress = billingAddress
        countryCodeValue = billingAddress?.countryCode
        billingAddressField.set(billingAddress)
        autoSubmitInvalidCard = autoSubmitInvalid
        this.autoSubmitExpiredCvv = autoSubmitExpiredCvv
        billingEnabled = billingNeeded || billingAddress == null
        updateContinueEnabled()
    }

    fun getLoading(): ObservableBoolean = isLoading
    fun getContinueEnabled(): ObservableBoolean = isContinueEnabled
    fun getBillingAddressField(): ObservableField<BillingAddress> = billingAddressField
    fun getBillingAddress(): ObservableField<BillingAddress> = billingAddressField

    fun getCardNumber(): String = cardNumberValue
    fun setCardNumber(value: String) {
        cardNumberValue = value
        updateContinueEnabled()
    }

    fun getExpires(): String = expiryValue
    fun setExpires(value: String) {
        expiryValue = value
        updateContinueEnabled()
    }

    fun getExpiryDate(): String = expiryValue
    fun setExpiryDate(value: String) = setExpires(value)

    fun getCvv(): String = cvvValue
    fun setCvv(value: String) {
        cvvValue = value
        updateContinueEnabled()
    }

    fun getNickname(): String = nicknameValue
    fun setNickname(value: String) {
        nicknameValue = value
    }

    fun getCardNickname(): String = nicknameValue
    fun setCardNickname(value: String) = setNickname(value)

    fun getCountryCode(): String? = countryCodeValue
    fun getSavedBillingAddress(): BillingAddress? = defaultAddress
    fun getDefaultBillingAddress(): BillingAddress? = defaultAddress
    fun isDetailsVisible(): Boolean = !useSavedAddress || defaultAddress == null
    fun isBillingAddressNeeded(): Boolean = billingEnabled && isDetailsVisible()
    fun isBillingEnabled(): Boolean = billingEnabled
    fun isCvvRequired(): Boolean = cvvRequired
    fun isNicknameEnabled(): Boolean = nicknameEnabled
    fun getVariant(): String? = countryCodeValue

    fun setUseSavedBillingAddress(checked: Boolean) {
        useSavedAddress = checked
        billingAddressField.set(if (checked) defaultAddress else null)
        updateContinueEnabled()
    }

    fun onCheckChanged(checked: Boolean) = setUseSavedBillingAddress(checked)

    fun setAddressFieldsPresent(line1: Boolean, line2: Boolean, city: Boolean, state: Boolean, postalCode: Boolean) {
        addressFields = booleanArrayOf(line1, line2, city, state, postalCode)
    }

    fun buildFormFields(emptyExpiry: String, invalidExpiry: String, expired: String) {
        emptyExpiryError = emptyExpiry
        invalidExpiryError = invalidExpiry
        expiredError = expired
    }

    fun fieldClearName(): LiveData<Pair<CardField, String?>> = fieldUpdateEvent
    fun successResponse(): LiveData<String> = successEvent
    fun errorResponse(): LiveData<String> = failureEvent
    fun networkError(): LiveData<String> = navigationEvent
    fun cardResult(): LiveData<Pair<Int, Bundle?>> = cardResultEvent
    fun launchStepUp(): LiveData<StepUpRequest> = stepUpEvent
    fun backPressed(): LiveData<Boolean> = backEvent

    fun onFieldFocusChanged(field: CardField, hasFocus: Boolean, text: String? = null) {
        if (!hasFocus) {
            fieldUpdateEvent.value = Pair(field, validate(field, text))
        } else {
            fieldUpdateEvent.value = Pair(field, null)
        }
    }

    fun notifyFieldChanged(field: CardField, hasFocus: Boolean, text: String? = null) =
        onFieldFocusChanged(field, hasFocus, text)

    fun onFieldTextChanged(field: CardField, text: String) {
        if (field == CardField.CARD_NICKNAME) {
            nicknameValue = text
        }
        updateContinueEnabled()
    }

    fun updateField(field: CardField, text: String) = onFieldTextChanged(field, text)

    fun handleCardResult(resultCode: Int, data: Bundle?) {
        loadingEvent.value = false
        isLoading.set(false)
        if (resultCode == Activity.RESULT_OK) {
            successEvent.value = getAppContext().getString(R.string.message_card_added)
        } else {
            failureEvent.value = data?.keySet()?.firstOrNull()?.let { data?.getString(it) }.orEmpty()
        }
    }

    /** Starts the step-up for the added card from the activity the presentation form is shown in. */
    fun resolveVerificationMethod(method: String, reference: String?, activity: Activity) {
        StepUpLauncher.launch(RuntimeHolder.forContext(featureContext), method, null, reference, activity, addedCard,
            featureContext.environmentConfiguration.externalAppId, null)
    }

    /** The add-card form: the added card's step-up goes to its launchStepUp, and the step-up's outcome to its card result. */
    fun onContinueClicked(address: BillingAddress) {
        submit(address, {
            stepUpOutcome = { cardResultEvent.postValue(Pair(it, null)) }
            stepUpEvent.value = StepUpRequest(it.first, null, it.second, addedCard, featureContext.environmentConfiguration.externalAppId, null)
        }) { successEvent.value = getAppContext().getString(R.string.message_card_added) }
    }

    /**
     * The presentation form: an accepted card goes to its errorEvent observer (pending value, next step, reveal); a card
     * to verify goes to billingEvent, which starts the step-up; a card the step-up did not verify is saved as it is (messageEvent).
     */
    fun submitCard(address: BillingAddress) {
        submit(address, {
            stepUpOutcome = { if (it == Activity.RESULT_OK) errorEvent.postValue(addedCard) else messageEvent.postValue(addedCard) }
            billingEvent.value = it
        }) { errorEvent.value = it }
    }

    /**
     * Sends the card through the add-card request. [onAdded] gets the pan guid the response names; when that card still
     * awaits owner verification, [onVerify] gets its verification method and reference instead.
     */
    private fun submit(address: BillingAddress, onVerify: (Pair<String, String?>) -> Unit, onAdded: (String) -> Unit) {
        val fields = listOf(CardField.CARD_NUMBER, CardField.EXPIRATION, CardField.CVV)
        var valid = true
        for (field in fields) {
            val error = validate(field, null)
            if (error != null) {
                fieldUpdateEvent.value = Pair(field, error)
                valid = false
            }
        }
        if (!valid) {
            return
        }
        if (!NetworkState.isNetworkConnected(getAppContext())) {
            navigationEvent.value = getAppContext().getString(R.string.mep_error_network_unavailable_try_again)
            return
        }
        val billing = if (useSavedAddress && defaultAddress != null) defaultAddress else address
        isLoading.set(true)
        loadingEvent.value = true
        backEvent.value = false
        val card = PaymentInstrument()
        card.setCardNumber(cardNumberValue.filter(Char::isDigit))
        card.setExpirationDate(expiryValue)
        card.setCvv(cvvValue)
        card.setNickName(nicknameValue)
        card.setBillingAddress(AddressDetails().apply {
            setAddressLine1(billing?.addressLine1)
            setAddressLine2(billing?.addressLine2)
            setCity(billing?.city)
            setStateProvinceCode(billing?.state)
            setPostalCode(billing?.postalCode)
            setCountryCode(billing?.countryCode)
        })
        val request = PaymentInstrumentsRequest(featureContext.environmentConfiguration, featureContext.httpConfig)
        viewModelScope.launch {
            val response = request.fetchPaymentInstruments(RuntimeHolder.readHostName(featureContext), null, card)
            isLoading.set(false)
            loadingEvent.value = false
            backEvent.value = true
            when (response) {
                is ApiResponse.Success -> {
                    addedCard = response.body.panGuid.orEmpty()
                    val card = response.body.paymentInstruments?.firstOrNull { it.getPanGuid() == addedCard }
                    if (card != null && card.isVerificationPending()) {
                        StepUpListenerRegistry.setListener(stepUpListener)
                        val method = if (card.hasFeature(LaunchFeature.CARD_OWNER_VERFICATION)) LaunchFeature.CARD_OWNER_VERFICATION else LaunchFeature.OTP_AUTH
                        onVerify(Pair(method.name, card.getReferenceId()))
                    } else {
                        onAdded(addedCard.orEmpty())
                    }
                }
                is ApiResponse.Failure -> failureEvent.value = formatResult(ExpiryResult.create(response.result))
                else -> failureEvent.value = formatResult(ExpiryResult.Valid())
            }
        }
    }

    private fun validate(field: CardField, text: String?): String? {
        val context = getAppContext()
        return when (field) {
            CardField.CARD_NUMBER, CardField.PAN_NUMBER -> {
                val digits = cardNumberValue.filter(Char::isDigit)
                when {
                    digits.isEmpty() -> context.getString(R.string.card_eligibility_error_empty_error_cardnum)
                    digits.length !in 13..19 || !passesLuhn(digits) ->
                        context.getString(R.string.card_eligibility_error_invalid_card_number)
                    else -> null
                }
            }
            CardField.EXPIRATION -> validateExpiry()
            CardField.CVV -> when {
                !cvvRequired -> null
                cvvValue.isEmpty() -> context.getString(R.string.card_eligibility_error_empty_cvv)
                cvvValue.length !in 3..4 || !cvvValue.all(Char::isDigit) ->
                    context.getString(R.string.card_eligibility_error_invalid_cvv)
                else -> null
            }
            else -> null
        }
    }

    private fun validateExpiry(): String? {
        val context = getAppContext()
        val digits = expiryValue.filter(Char::isDigit)
        if (digits.isEmpty()) {
            return emptyExpiryError ?: context.getString(R.string.card_empty_error_expiration_date)
        }
        val invalid = invalidExpiryError ?: context.getString(R.string.card_text_error_invalid_date)
        if (digits.length != 4) {
            return invalid
        }
        val month = digits.substring(0, 2).toInt()
        val year = 2000 + digits.substring(2).toInt()
        if (month !in 1..12) {
            return invalid
        }
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH) + 1
        if (year < currentYear || (year == currentYear && month < currentMonth)) {
            return expiredError ?: context.getString(R.string.card_text_error_already_expired)
        }
        return null
    }

    private fun passesLuhn(digits: String): Boolean {
        var sum = 0
        var doubleIt = false
        for (index in digits.length - 1 downTo 0) {
            var value = digits[index] - '0'
            if (doubleIt) {
                value *= 2
                if (value > 9) value -= 9
            }
            sum += value
            doubleIt = !doubleIt
        }
        return sum % 10 == 0
    }

    private fun updateContinueEnabled() {
        isContinueEnabled.set(
            cardNumberValue.isNotBlank() && expiryValue.isNotBlank() && (!cvvRequired || cvvValue.isNotBlank())
        )
    }
}
