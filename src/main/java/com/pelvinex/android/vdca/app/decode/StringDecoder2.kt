package com.pelvinex.android.vdca.app.decode

import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent

/**
 * Analytics events of the transaction details actions. Their encoded names are not held in this tree, so each event
 * is named by its own object and labelled by the group it belongs to; the screen name is hidden too, so the event
 * carries none.
 */
sealed class StringDecoder2 : CardListSource {

    override fun getCardItems(): List<AnalyticEvent> =
        listOf(AnalyticEvent(javaClass.simpleName, javaClass.superclass.simpleName, null, linkedMapOf()))

    sealed class Sized : StringDecoder2() {
        object Medium : Sized()

        object Large : Sized()
    }
}
