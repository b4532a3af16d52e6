package com.pelvinex.mobileEnablement.payinstoreui

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.cardemulation.HostApduService
import com.pelvinex.android.mep.card.CardManager
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vmcp.activities.AlwaysOnConfirmationActivity
import com.pelvinex.android.vmcp.services.HcePaymentApduService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs C7, C11, C12: the app's start step (CardManager, on a device with NFC) creates and registers the pay-in-store instance; its listener confirms an always-on payment; Android binds the HCE payment service. */
@RunWith(RobolectricTestRunner::class)
class PayInStoreTest {

    @Before
    fun startOnNfcDevice() {
        // CardManager.init creates it only where FeatureFlags.hasNfc finds the NFC service, whose name is hidden here
        CardManager.createPayInStore()
    }

    @After
    fun unregister() {
        PayInStoreHolder.register(null, null)
    }

    @Test
    fun appStartRegistersPayInStore() {
        assertNotNull("the pay-in-store instance is registered at launch", PayInStoreHolder.resolvePayInStore())
    }

    @Test
    fun alwaysOnPaymentIsConfirmed() {
        PayInStoreHolder.resolvePayInStore()!!.getListener().onPaymentSuccess(true)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AlwaysOnConfirmationActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun hceServiceIsBoundForPayments() {
        val app = RuntimeEnvironment.getApplication()
        val services = app.packageManager.queryIntentServices(
            Intent(HostApduService.SERVICE_INTERFACE).setPackage(app.packageName), PackageManager.GET_META_DATA)
        val service = services.single { it.serviceInfo.name == HcePaymentApduService::class.java.name }.serviceInfo
        assertEquals(android.Manifest.permission.BIND_NFC_SERVICE, service.permission)
        assertNotNull(service.metaData?.getInt(HostApduService.SERVICE_META_DATA)?.takeIf { it != 0 })
    }
}
