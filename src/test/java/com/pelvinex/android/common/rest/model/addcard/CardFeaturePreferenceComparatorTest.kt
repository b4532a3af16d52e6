package com.pelvinex.android.common.rest.model.addcard

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order in which a launched feature picks its card (PaymentInstrumentRegistry.selectInstrument takes the first). */
class CardFeaturePreferenceComparatorTest {

    private fun card(id: String, sortOrder: Int, feature: String? = null) = Gson().fromJson(
        "{\"panGuid\":\"$id\",\"sortOrder\":$sortOrder,\"features\":[" + (feature?.let { "{\"featureCD\":\"$it\"}" } ?: "") + "]}",
        PaymentInstrument::class.java)

    @Test
    fun cardsWithoutThePreferredFeatureKeepTheirSortOrder() {
        val cards = mutableListOf(card("second", 2), card("first", 1))
        cards.sortWith(CardFeaturePreferenceComparator("TAP"))
        assertEquals(listOf(1, 2), cards.map { it.sortOrder })
        cards.add(card("tap", 3, "TAP"))
        cards.sortWith(CardFeaturePreferenceComparator("TAP"))
        assertEquals(listOf(3, 1, 2), cards.map { it.sortOrder })
    }
}
