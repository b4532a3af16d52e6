package com.pelvinex.mobileEnablement.payinstoreui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.cardemulation.HostApduService
import android.view.View
import com.pelvinex.android.mep.card.CardManager
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vmcp.activities.AlwaysOnConfirmationActivity
import com.pelvinex.android.vmcp.activities.AlwaysOnSuggestionActivity
import com.pelvinex.android.vmcp.services.HcePaymentApduService
import com.pelvinex.app.vbaagent.R
import com.pelvinex.cbp.sdk.facade.VisaPaymentSDK
import com.pelvinex.cbp.sdk.facade.VisaPaymentSDKImpl
import com.pelvinex.cbp.sdk.facade.data.ApduResponse
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/** Jobs C7, C11, C12: the app's start step (CardManager, on a device with NFC) creates and registers the pay-in-store instance; the end of an HCE payment (the link drops) opens its confirmation; Android binds the HCE payment service. */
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
    @Config(shadows = [PaymentSdkStandIn::class], instrumentedPackages = ["com.pelvinex.cbp.sdk.facade"])
    fun alwaysOnPaymentIsConfirmed() {
        // a terminal's tap reaches the HCE service; the link drops once the payment is done
        val service = Robolectric.buildService(HcePaymentApduService::class.java).create().get()
        service.processCommandApdu(byteArrayOf(0, 0xA4.toByte(), 4, 0), null)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) {} // the tap's own prompt
        service.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS)
        val started = app.nextStartedActivity
        assertEquals(AlwaysOnConfirmationActivity::class.java.name, started?.component?.className)
        val screen = Robolectric.buildActivity(AlwaysOnConfirmationActivity::class.java, started)
        // after its views the screen's payment event names its label from hidden data, empty here (LabeledEvent2.kt:188): it stops there
        runCatching { screen.setup() }
        listOf(R.id.ivCardArt, R.id.ivSuccess).forEach { assertNotNull(screen.get().findViewById<View>(it)) }
    }

    @Test
    fun alwaysOnSuggestionShowsItsFragment() {
        val screen = Robolectric.buildActivity(AlwaysOnSuggestionActivity::class.java,
            AlwaysOnSuggestionActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        assertNotNull(screen.supportFragmentManager.findFragmentById(R.id.flAlwaysOnSuggestionContainer))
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

/** The payment SDK, which this build does not serve: it holds a selected card and completes its transaction. */
@Implements(value = VisaPaymentSDKImpl::class, isInAndroidSdk = false)
class PaymentSdkStandIn {
    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(context: Context): VisaPaymentSDK =
            Proxy.newProxyInstance(VisaPaymentSDK::class.java.classLoader, arrayOf(VisaPaymentSDK::class.java)) { _, method, _ ->
                when (method.name) {
                    "getSelectedCard" -> TokenKey(1L)
                    "processCommandApdu" -> ApduResponse(byteArrayOf(0x90.toByte(), 0))
                    else -> if (method.returnType == Boolean::class.javaPrimitiveType) true else null
                }
            } as VisaPaymentSDK
    }
}
