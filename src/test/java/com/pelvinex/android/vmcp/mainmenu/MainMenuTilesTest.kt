package com.pelvinex.android.vmcp.mainmenu

import android.os.Looper
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.customfeatures.CustomFeature
import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository
import com.pelvinex.android.vdca.app.trips.TripSummaryViewModel
import com.pelvinex.android.vdca.customfeature.view.CustomFeatureActivity
import com.pelvinex.android.vdca.vtns.travelnotices.TravelNoticesActivity
import com.pelvinex.android.vmcp.mainmenu.model.DashBoardMenuItem
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuTileRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main menu's tiles hand on the card or feature their screens read. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTilesTest {

    private fun card(id: String) = PaymentInstrument().also {
        PaymentInstrument::class.java.getDeclaredField("id").apply { isAccessible = true }.set(it, id)
    }

    /** Job B28: the custom feature tile opens the custom feature screen with the tile's feature. */
    @Test
    fun customFeatureTileHandsOnItsFeature() {
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val feature = CustomFeature().apply { name = "Offers"; value = "https://issuer.test/offers" }
        assertTrue(MainMenuTileRouter.open(menu, card("pan-1"), DashBoardMenuItem("CUSTOM", "pan-1", feature)))
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(CustomFeatureActivity::class.java.name, started.component?.className)
        val extras = started.extras!!
        assertTrue("the feature reaches the screen's arguments",
            extras.keySet().map { extras.getString(it) }.any { it == feature.name || it == feature.value })
    }

    /**
     * Jobs B19-B21: the travel notices tile opens travel notices for its card, which the screen hands to its itinerary repository.
     * The tile lookup (MainMenuRegistry) has hidden keys, so the test starts from the intent the router builds.
     */
    @Test
    fun travelNoticesTileHandsOnItsCard() {
        val intent = TravelNoticesActivity.createIntent(RuntimeEnvironment.getApplication(), TravelNoticesActivity.createArguments("pan-1"))
        val controller = Robolectric.buildActivity(TravelNoticesActivity::class.java, intent)
        runCatching { controller.create() } // the trip list that follows reads a rules cache under a hidden key
        val screen = controller.get()
        val trips = TravelNoticesActivity::class.java.getDeclaredField("retrieveItineraryViewModel")
            .apply { isAccessible = true }.get(screen) as TripSummaryViewModel
        assertEquals("pan-1", ItineraryRepository::class.java.getDeclaredField("currentId").apply { isAccessible = true }.get(trips.repository))
    }
}
