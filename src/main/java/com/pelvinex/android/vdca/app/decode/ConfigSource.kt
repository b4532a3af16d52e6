package com.pelvinex.android.vdca.app.decode

import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent

/**
 * Analytics events of the transaction and merchant screens, one object an event. Their encoded names are not held in
 * this tree, so each event is named by its own object and labelled by the group it belongs to, which keeps the events
 * apart; the screen name is hidden too, so the event carries none.
 */
sealed class ConfigSource : CardListSource {

    override fun getCardItems(): List<AnalyticEvent> =
        listOf(AnalyticEvent(javaClass.simpleName, javaClass.superclass.simpleName, null, linkedMapOf()))

    object SecondarySource : ConfigSource()

    sealed class GroupSource : ConfigSource() {
        object GroupSourceFirst : GroupSource()

        object GroupSourceSecond : GroupSource()
    }

    sealed class VariantSource : ConfigSource() {
        object VariantSourceImpl : VariantSource()
    }
}
