/*
 * Fetches the payment instruments for the runtime's host name and reports the outcome through
 * events. A Failure posts an ExpiryResult on detail, an Error posts an empty list on cards, and a
 * Success posts the instruments mapped to CardItem2 on cards. loading is set before the coroutine
 * starts and cleared in each of those three branches. prepare is an alias for loadPresentation,
 * and dismiss only posts closeEvent.
 */
package com.pelvinex.android.vdca.app.card3

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.addcard2.PaymentInstrumentRepository
import com.pelvinex.android.vdca.app.expiry.ExpiryResult
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.cardmodel.CardItem2
import com.pelvinex.android.vdca.app.model.CardItemMapper
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.getFeatureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import kotlinx.coroutines.launch

class PresentationViewModel(
        application: Application
) : BaseViewModel(application) {

    /**
     * Built once per view model from the feature context's environment configuration and HTTP
     * configuration.
     */
    val repository = PaymentInstrumentRepository(getFeatureContext().environmentConfiguration, getFeatureContext().httpConfig)

    val cards = SingleLiveEvent<List<CardItem2>>()
    val detail = SingleLiveEvent<ExpiryResult>()
    val closeEvent = SingleLiveEvent<Unit>()

    val loading = ObservableBoolean()

    fun loadPresentation() {

        loading.set(true)

        viewModelScope.launch {

            val hostName = RuntimeHolder.readHostName(getFeatureContext())

            when (val response = repository.fetchPaymentInstruments(hostName)) {

                is ApiResponse.Failure -> {
                    loading.set(false)
                    detail.postValue(ExpiryResult[response.result])
                }

                is ApiResponse.Error -> {
                    loading.set(false)
                    // An empty list still fires the cards observers, so
                    // PresentationPrepareFragment moves on to its form after an Error just as it
                    // does after a Success.
                    cards.postValue(emptyList())
                }

                is ApiResponse.Success -> {
                    loading.set(false)
                    cards.postValue(
                            response.body.paymentInstruments?.map(CardItemMapper::map) ?: emptyList()
                    )
                }
            }
        }
    }

    fun prepare() = loadPresentation()

    fun dismiss() {
        closeEvent.postValue(Unit)
    }
}
