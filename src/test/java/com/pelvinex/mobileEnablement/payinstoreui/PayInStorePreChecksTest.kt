package com.pelvinex.mobileEnablement.payinstoreui

import android.app.KeyguardManager
import com.pelvinex.android.mep.card.CardManager
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vmcp.services.HcePaymentApduService
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job C12: a tap on the payment service Android binds hands the device's own pre-checks (screen lock, root) to the pay-in-store handler. */
@RunWith(RobolectricTestRunner::class)
class PayInStorePreChecksTest {

    @Before
    fun startOnNfcDevice() {
        CardManager.createPayInStore()
    }

    @After
    fun unregister() {
        PayInStoreHolder.register(null, null)
    }

    /** The frames of the failure a SELECT from the terminal ends in (the payment SDK is not part of this build). */
    private fun tap(secure: Boolean): List<String> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(secure)
        val service = Robolectric.buildService(HcePaymentApduService::class.java).create().get()
        val select = byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x00, 0x07, 0xA0.toByte(), 0, 0, 0, 0x03, 0x10, 0x10, 0x00)
        val stop = runCatching { service.processCommandApdu(select, null) }.exceptionOrNull()
        return stop?.stackTrace.orEmpty().map { it.methodName }
    }

    @Test
    fun tapSetsUpPaymentOnlyOnSecuredDevice() {
        assertTrue("a locked device's tap goes on to the payment SDK's cards", "tokensExist2" in tap(secure = true))
        assertFalse("an unlocked device's tap sets no payment up", "tokensExist2" in tap(secure = false))
    }
}
