package com.pelvinex.android.vdca.app.cardadded.model

import java.io.Serializable

/**
 * What the card-added scene was opened for (a registration or a card activation) and the action
 * its continue button runs once the cards are refreshed.
 */
class SimInfo(
    private val type: ActivationType,
    private val continueAction: () -> Unit,
) : Serializable {
    fun activationType(): ActivationType = type

    fun onContinue(): () -> Unit = continueAction
}
