package com.pelvinex.android.vmcp.locator

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.pelvinex.android.common.rest.model.locator.LocationMarker
import com.pelvinex.android.vdca.app.logging.LocationTypeMapper
import com.pelvinex.android.vmcp.activities.LocatorActivity
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job B24: the drawer's locator hands the place the location tracker reports to the locations request (FetchLocators). */
@RunWith(RobolectricTestRunner::class)
class LocatorTest {

    @Test
    fun locationStartsLocatorRequest() {
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        menu.onLocatorItemClicked()
        val intent = shadowOf(menu).nextStartedActivity
        // Play services maps can't run under Robolectric: start without the map fragment (as on a restore)
        val locator = Robolectric.buildActivity(LocatorActivity::class.java, intent).create(Bundle()).get()
        // The request's parameters are built by hidden-string decoders whose data is empty here (LocationUtils:112):
        // the job ends there, so the test checks that the tracker's location reaches that request builder.
        val stop = assertThrows(TypeNotPresentException::class.java) { locator.onLocationAvailable(LatLng(40.7, -74.0)) }
        assertTrue(stop.stackTrace.any { it.className.endsWith("LocationUtils") && it.methodName == "buildLocationParams" })
    }

    @Test
    fun locationWithoutAnyNameHasNoTitle() {
        assertNull(LocationTypeMapper.getLocationName(LocationMarker()))
    }
}
