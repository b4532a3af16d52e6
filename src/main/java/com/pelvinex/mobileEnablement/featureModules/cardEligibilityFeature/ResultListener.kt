package com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature

import java.util.concurrent.CancellationException

/**
 * A Result Listener interface through which the eligibility UI reports its outcome
 */
interface ResultListener : CardEligibilityCoordinator {

    override fun onCardDetailsSubmitted(cardNumber: String, cardExpiration: String) = onResult(cardNumber, cardExpiration)

    override fun onDismiss() = onCancel()

    /**
     * When a result has successfully been collected in the eligibility UI the parts of it
     * that are needed are passed to this listener
     * @param cardNumber - the card number entered in the Ui
     * @param cardExpiration - the expiration of the card entered in the Ui
     */
    fun onResult(cardNumber: String, cardExpiration: String)

    /**
     * Called when no result was collected
     */
    fun onCancel(cause: CancellationException = CancellationException())
}

/**
 * What the card details screen reports to the eligibility flow: the submitted card details or
 * the dismissal of the screen.
 */
interface CardEligibilityCoordinator {

    fun onCardDetailsSubmitted(cardNumber: String, cardExpiration: String)

    fun onDismiss()
}
