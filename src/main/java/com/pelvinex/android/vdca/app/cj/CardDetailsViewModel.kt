/*
 * Turns a payment instrument into observable card display state. loadInstrument stores the
 * instrument and pushes its card number into a single-event LiveData. A switchMap turns each
 * emitted number into a load from the card details source, and the mediator sends every result to
 * handleResult. handleResult does one of three things: it emits an event-type/card-number pair
 * when owner verification is required, builds display info with spoken labels, or posts an error.
 * loadInstrument must run before refresh, and results flow only while cardDisplayInfo is observed.
 */
package com.pelvinex.android.vdca.app.cj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.carddetails.CardDetailsSource
import com.pelvinex.android.vdca.app.ck.CardField
import com.pelvinex.android.vdca.app.ck.CardNumberDisplayInfo
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cvv.UnencryptedCardNumber
import com.pelvinex.android.vdca.app.cvv.UnencryptedCvv2
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

class CardDetailsViewModel @Inject constructor(
    private val cardRepository: CardDetailsSource,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    /**
     * Holds a card number, not an id; every value set here starts a new loadCardDetails call
     * through the switchMap in init.
     */
    private val rawCardNumber = SingleLiveEvent<String>()
    /**
     * Assigned only in loadInstrument; updateCardNumber and handleResult both read it, so calling
     * refresh first throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentInstrument: PaymentInstrument

    /**
     * Fed only by the source added in init; MediatorLiveData activates that source only while it
     * has an active observer.
     */
    private val _cardDisplayInfo = MediatorLiveData<CardNumberDisplayInfo>()
    val cardDisplayInfo: LiveData<CardNumberDisplayInfo> get() = _cardDisplayInfo
    private var navigator: ScreenName? = null

    private val _formattedNumber = MutableLiveData<String>()
    val formattedNumber: LiveData<String> get() = _formattedNumber
    private val _cardholderName = MutableLiveData<String>()
    val cardholderName: LiveData<String> get() = _cardholderName
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    /**
     * First is the verification event type and second the card number, emitted instead of display
     * info when owner verification is required.
     */
    private val _instrumentPair = MutableLiveData<Pair<String, String>>()
    val instrumentPair: LiveData<Pair<String, String>> get() = _instrumentPair
    /**
     * Goes true after loadInstrument and false once decrypted details are published.
     */
    private val _ready = MutableLiveData<Boolean>()
    val ready: LiveData<Boolean> get() = _ready

    init {
        // switchMap drops the previous load's LiveData when a new number arrives, so only the
        // latest request reaches handleResult.
        val cardNumber = rawCardNumber.switchMap { paymentInstrumentId ->
            cardRepository.loadCardDetails(paymentInstrumentId)
        }

        _cardDisplayInfo.addSource(cardNumber) { handleResult(it) }
    }

    fun loadInstrument(instrument: PaymentInstrument, location: ScreenName) {
        paymentInstrument = instrument
        navigator = location
        // Must follow the paymentInstrument assignment, since updateCardNumber reads it.
        updateCardNumber()

        _formattedNumber.value = DeviceInfo.resolveDensityVariant(instrument.getFormattedCardNumber())
        _cardholderName.value = instrument.cardholderName
        _ready.value = true
    }

    /**
     * Re-sends the stored card number so the switchMap requests the details again.
     */
    fun refresh() {
        updateCardNumber()
    }

    private fun updateCardNumber() {
        rawCardNumber.value = paymentInstrument.cardNumber
    }

    // Either asks for owner verification or publishes the decrypted card details.
    private fun handleResult(result: Resource<UnencryptedCvv2>) {
        val unencryptedCvv2 = result.data

        // Every status other than SUCCESS takes the else branch and posts the error's localized
        // message, which is null when there is no error.
        if (result.status == Resource.Status.SUCCESS) {

            if (unencryptedCvv2?.cardOwnerVerificationRequired == true) {
                // With no event type, nothing is emitted and no error is posted.
                val eventType = unencryptedCvv2.eventType ?: return
                val pair = Pair(eventType, paymentInstrument.cardNumber)
                _instrumentPair.value = pair
            } else {
                val unencryptedCardNumber = unencryptedCvv2?.unencryptedCardNumber

                // A successful result with no card number posts the generic technical error
                // string.
                if (unencryptedCardNumber != null) {
                    val cardNumber = unencryptedCardNumber.accountNumber
                    val formattedCardNumber = formatCardNumber(cardNumber)
                    val expirationDate = formatExpiration(unencryptedCardNumber)
                    val cvv2 = unencryptedCardNumber.cvv2

                    // Each label value is spelled one character at a time by spaceDigits.
                    val cardNumberDescriptionWithLabel = labelFor(CardField.CARD_NUMBER, formattedCardNumber.spaceDigits())
                    val expirationDescriptionWithLabel = labelFor(CardField.EXPIRATION, expirationDate)
                    val cvv2DescriptionWithLabel = labelFor(CardField.CVV2, unencryptedCardNumber.cvv2.spaceDigits())

                    _cardDisplayInfo.value = CardNumberDisplayInfo(
                        formattedCardNumber,
                        cardNumber,
                        expirationDate,
                        cvv2,
                        cardNumberDescriptionWithLabel,
                        expirationDescriptionWithLabel,
                        cvv2DescriptionWithLabel)

                    _ready.value = false
                } else {
                    _errorMessage.value = resourceProvider.getStringResource(R.string.technical_error_message)
                }
            }
        } else {
            _errorMessage.value = result.error?.localizedMessage
        }
    }

    /**
     * Builds the resource label, a comma and a space, then the value; for example, label "Expires"
     * and value "05/27" give "Expires, 05/27".
     */
    private fun labelFor(field: CardField, value: String): String {
        return when (field) {
            CardField.CARD_NUMBER -> resourceProvider.getStringResource(R.string.cvv2_card_number) + ", " + value
            CardField.EXPIRATION -> resourceProvider.getStringResource(R.string.cvv2_expires) + ", " + value
            CardField.CVV2 -> resourceProvider.getStringResource(R.string.cvv2_security_code) + ", " + value
        }
    }

    /**
     * Puts one space between characters, so "123" becomes "1 2 3"; an empty string stays empty.
     */
    private fun String.spaceDigits(): String {
        var str = ""
        for ((counter, char) in this.withIndex()) {
            str = if (counter > 0) "$str $char" else "$str$char"
        }
        return str
    }

    /**
     * Groups exactly 16 characters into fours, so "1234567812345678" becomes "1234 5678 1234
     * 5678"; any other length returns an empty string.
     */
    private fun formatCardNumber (cardNumber: String): String {
        var formattedCardNumber = ""
        if(cardNumber.length == 16) {
            val cardPart1 = cardNumber.substring(0,4)
            val cardPart2 = cardNumber.substring(4,8)
            val cardPart3 = cardNumber.substring(8,12)
            val cardPart4 = cardNumber.substring(12,16)
            formattedCardNumber = "$cardPart1 $cardPart2 $cardPart3 $cardPart4"
        }
        return formattedCardNumber
    }
    /**
     * Joins month and year with a slash exactly as stored, adding no padding.
     */
    private fun formatExpiration (unencryptedCardNumber: UnencryptedCardNumber): String {
        val expirationMonth = unencryptedCardNumber.expirationMonth
        val expirationYear = unencryptedCardNumber.expirationYear
        return "$expirationMonth/$expirationYear"
    }
}
