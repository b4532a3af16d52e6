package com.pelvinex.android.vdca.app.model

import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.decode.CardListSource

/**
 * Analytics events of the merchant screens. Their encoded names are not held in this tree, so each event is named by
 * its own object and labelled by the group it belongs to; the screen name is hidden too, so the event carries none.
 */
sealed class ColorInfo : CardListSource {

    override fun getCardItems(): List<AnalyticEvent> =
        listOf(AnalyticEvent(javaClass.simpleName, javaClass.superclass.simpleName, null, linkedMapOf()))

    object BeerStandard : ColorInfo()

    sealed class StaticColor : ColorInfo() {
        object BeerLight : StaticColor()
    }
}
