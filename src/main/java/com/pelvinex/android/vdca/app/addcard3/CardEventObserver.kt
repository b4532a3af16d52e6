/*
 * Turns each CardEvent from LiveData into a CardActionLauncher.launch call. The call gets the
 * runtime for the feature context, the host activity, and the event's card, state, action,
 * content, extras and listener. handleEvent can also be called directly.
 */
package com.pelvinex.android.vdca.app.addcard3

import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.cardaction.CardActionLauncher
import com.pelvinex.android.vdca.app.cardaction.CardEvent
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.getFeatureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder

internal class CardEventObserver(private val fragment: PresentationAddCardFragment) : Observer<CardEvent> {
    override fun onChanged(event: CardEvent) {
        handleEvent(event)
    }

    fun handleEvent(event: CardEvent) {
        // activity is null while the fragment is detached, and the event is then dropped without a
        // launch.
        fragment.activity?.let {
            CardActionLauncher.launch(
                    RuntimeHolder.forContext(getFeatureContext()),
                    event.card(),
                    event.launchState(),
                    event.action(),
                    it,
                    event.content(),
                    event.extras(),
                    event.listener())
        }
    }
}
