/*
 * Deletes a payment card through a remote call and reports the outcome to the screen. The caller
 * sets card first. deleteCard then raises the loading flag and sends the host name and the card's
 * instrument id to the repository on the view model's coroutine scope. On return it clears the
 * flag and posts either a deleted event or an error message.
 */
package com.pelvinex.android.vdca.app.card3

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.addcard2.PaymentInstrumentUpdater
import com.pelvinex.android.vdca.app.cardmodel.CardItem2
import com.pelvinex.android.vdca.app.expiry.formatResult
import com.pelvinex.android.vdca.app.expiry.ExpiryResult
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.featureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.mobileEnablement.uiBase.localizedContext
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import kotlinx.coroutines.launch

class DeleteCardViewModel(application: Application) : BaseViewModel(application) {

    val deletedEvent = SingleLiveEvent<Unit>()

    val errorMessage = SingleLiveEvent<String>()

    /**
     * Lazy, so the card's display name is read once, on first access.
     */
    val confirmationText: String by lazy {
        appContext().localizedContext().getString(R.string.mep_card_delete_card_content, card.displayName())
    }

    val loading = ObservableBoolean()
    val repository = PaymentInstrumentUpdater(featureContext.environmentConfiguration, featureContext.httpConfig)
    /**
     * Must be assigned before deleteCard or confirmationText is used, since reading a lateinit
     * property earlier throws UninitializedPropertyAccessException.
     */
    lateinit var card: CardItem2

    fun deleteCard() {
        // A card without an instrument id cannot be deleted; report an error instead.
        if (card.instrumentId().isNullOrEmpty().not()) {
            // Raised before the launch and cleared in each branch of the when below.
            loading.set(true)
            viewModelScope.launch {
                when (val apiResponse = repository.updateInstrument(
                        RuntimeHolder.readHostName(featureContext), card.instrumentId() ?: "")) {
                    is ApiResponse.Success -> {
                        apiResponse.requestType
                        apiResponse.statusCode
                        loading.set(false)
                        deletedEvent.postValue(Unit)
                    }
                    is ApiResponse.Failure -> {
                        loading.set(false)
                        // The failure's result is wrapped in an ExpiryResult and formatted into
                        // the text that is posted.
                        errorMessage.postValue(
                                apiResponse.result.let { formatResult(ExpiryResult.create(it)) })
                    }
                    else -> {
                        loading.set(false)
                        errorMessage.postValue(formatResult(ExpiryResult.Valid()))
                    }
                }
            }
        } else {
            errorMessage.postValue(formatResult(com.pelvinex.android.vdca.app.expiry.ExpiryResult.Valid()))
        }
    }
}
