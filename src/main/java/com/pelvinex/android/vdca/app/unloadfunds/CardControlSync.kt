package com.pelvinex.android.vdca.app.unloadfunds

import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.payments.CardStatusService
import com.pelvinex.android.vdca.app.session2.AppContainer
import kotlinx.coroutines.launch

/** Keeps the card status the screens show in step with the server. */
object CardControlSync {

    /**
     * Hands the status of [cardId] to [listener]: the cached one when there is one (reported as
     * from the cache), otherwise the one the server returns, which is then cached.
     */
    @JvmStatic
    fun fetchCardStatus(viewModel: TransferViewModel, cardId: String, listener: CardStatusListener) {
        val registry = AppContainer.getInstance().appSettings
        val cached = registry.getCardStatus(cardId)
        if (cached != null) {
            listener.onCardStatus(cached, true)
            return
        }
        val cardStatusService = CardStatusService(
            AppInfoFactory.createAppInfo(),
            AppInfoFactory.createEligibilityState()
        )
        viewModel.viewModelScope.launch {
            viewModel.loading.value = true
            val response = cardStatusService.fetchCardStatus(registry.userId, cardId)
            viewModel.loading.value = false
            when (response) {
                is ApiResponse.Success -> {
                    registry.putCardStatus(cardId, response.body)
                    listener.onCardStatus(response.body, false)
                }
                is ApiResponse.Failure -> listener.onCardRequest(response.result)
                is ApiResponse.Error ->
                    listener.onCardRequest(CallResult.Error(response.statusCode, response.requestType, null))
            }
        }
    }
}
