/*
 * Loads a payment instrument for an account and turns each emission into a navigation event or an
 * error message. It also picks the PIN description text for a card type. loadAccount attaches the
 * repository LiveData to result, so handleResult runs only while result has an active observer.
 * events and errorMessage are SingleLiveEvent instances exposed as MutableLiveData.
 */
package com.pelvinex.android.vdca.app.pin4

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrumentHolder
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.card4.PaymentInstrumentViewModel
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.ErrorResult
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

class PinViewModel @Inject constructor(
        private val repository: PaymentInstrumentViewModel,
        private val stringProvider: ResourceProvider
) : ViewModel() {

    /**
     * Never given a value here; it only keeps the sources added by loadAccount observed.
     */
    val result: MediatorLiveData<Unit> by lazy { MediatorLiveData<Unit>() }
    val events: MutableLiveData<Destination2> by lazy { SingleLiveEvent<Destination2>() }
    val errorMessage: MutableLiveData<String> by lazy { SingleLiveEvent<String>() }

    fun loadAccount(accountId: String) {
        val data = repository.getCard(accountId)
        // Sources are never removed, so each call leaves one more attached.
        result.addSource(data) {
            handleResult(it, accountId)
        }
    }
    private fun handleResult(resource: Resource<PaymentInstrumentHolder>, accountId: String) {
        // Null data goes to the error branch whatever its status; non-null data counts as success
        // unless the status is ERROR.
        if (resource.data != null && resource.status != Resource.Status.ERROR) {
            events.value = ErrorResult(accountId)
        } else {
            errorMessage.value = stringProvider.getStringResource(R.string.technical_error_message)
        }
    }

    /**
     * For example, a credit card in edit mode gets the please-enter-PIN text, a space, then the
     * ATM text. An unmatched card type gets the edit description even when isPinEdit is false.
     */
    fun getPinDescription(cardType: String, isPinEdit: Boolean) : String {
        if (cardType == PaymentInstrument.CardType.CREDIT_CARD.accessibilityName) {
            if(isPinEdit)
                return stringProvider.getStringResource(R.string.please_enter_pin) + " " + stringProvider.getStringResource(R.string.pin_is_for_atm_transactions)
            else
                return stringProvider.getStringResource(R.string.pin_is_for_atm_transactions)
        } else if (cardType == PaymentInstrument.CardType.DEBIT_CARD.accessibilityName) {
            if(isPinEdit)
                return stringProvider.getStringResource(R.string.pin_edit_description)
            else
                return stringProvider.getStringResource(R.string.pin_create_description)
        } else {
            return stringProvider.getStringResource(R.string.pin_edit_description)
        }
    }
}
