/*
 * Implements Processor by passing the card id to the imported card repository, aliased here as
 * CardClient.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.CardRepository as CardClient

class ValidationProcessor(private val client: CardClient) : Processor {

    override suspend fun process(cardId: String) {

        val cardClient = client

        // Clearing all cards runs first, and deleteCard runs only if this call returns without
        // throwing.
        cardClient.clearAllCards()

        cardClient.deleteCard(cardId)

    }
}
