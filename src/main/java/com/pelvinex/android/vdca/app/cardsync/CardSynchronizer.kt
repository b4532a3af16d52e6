package com.pelvinex.android.vdca.app.cardsync

import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.payments.CardStatusService
import com.pelvinex.android.vdca.app.session2.AppContainer

/** Brings the cached state of cards up to date after something changed them on the server. */
class CardSynchronizer {

    private val cardStatusService = CardStatusService(
        AppInfoFactory.createAppInfo(),
        AppInfoFactory.createEligibilityState()
    )

    /**
     * Reloads the status of each card in [cardIds] into the cache; a card whose status cannot be
     * loaded loses its cached status, so the next reader fetches it again.
     */
    suspend fun synchronize(cardIds: List<String?>) {
        val registry = AppContainer.getInstance().appSettings
        for (cardId in cardIds) {
            if (cardId.isNullOrEmpty()) continue
            when (val response = cardStatusService.fetchCardStatus(registry.userId, cardId)) {
                is ApiResponse.Success -> registry.putCardStatus(cardId, response.body)
                else -> {
                    HttpLogger.log("card status sync failed for $cardId")
                    registry.putCardStatus(cardId, null)
                }
            }
        }
    }
}
