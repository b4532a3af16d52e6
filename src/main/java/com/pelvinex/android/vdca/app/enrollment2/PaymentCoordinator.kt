/*
 * Handles input by clearing the repository's cards first and then saving the input as a card.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.CardRepository

class PaymentCoordinator(private val repository: CardRepository) : AsyncInputHandler {

    override suspend fun handleInput(input: String) {
        repository.clearAllCards()
        repository.saveCard(input)
    }
}
