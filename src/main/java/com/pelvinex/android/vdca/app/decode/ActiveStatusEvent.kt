package com.pelvinex.android.vdca.app.decode

import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent

/**
 * Analytics events posted while the payment is active (InactiveStatusEvent holds their counterparts). Their encoded
 * names are not held in this tree, so each event is named by its own object and labelled by the group it belongs to;
 * the screen name is hidden too, so the event carries none.
 */
sealed class ActiveStatusEvent : CardListSource {

    override fun getCardItems(): List<AnalyticEvent> =
        listOf(AnalyticEvent(javaClass.simpleName, javaClass.superclass.simpleName, null, linkedMapOf()))

    object ErrorStateConstraints : ActiveStatusEvent()

    sealed class Returned : ActiveStatusEvent() {
        object TwoLineToolbarWithoutExit : Returned()
    }
}
