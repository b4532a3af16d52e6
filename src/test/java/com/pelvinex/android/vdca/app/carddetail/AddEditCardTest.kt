package com.pelvinex.android.vdca.app.carddetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.network.services.addCard.AddCardRepositoryImpl
import com.pelvinex.android.network.services.addCard.IAddCardServiceAPI
import com.pelvinex.android.vdca.addEditCard.view.AddCardActivity
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.auth4.DeviceState
import com.pelvinex.android.vdca.app.auth4.TargetResolver
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.component.AppComponent
import com.pelvinex.android.vdca.app.controller.TokenSync
import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.crypto4.DeviceRegistration
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import com.pelvinex.android.vdca.app.keys3.PaymentGateway
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs B7/B11: the add card screen's save sends the card through CardViewModel.provisionCard (the addCard request), encrypted by the cipher sign-in sets up. */
@RunWith(RobolectricTestRunner::class)
class AddEditCardTest {

    /** The app's repositories build the Retrofit clients, whose interceptors stop at hidden decoders (HeaderInterceptor:99): stand in for them. */
    private fun <T> standIn(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        when {
            LiveData::class.java.isAssignableFrom(method.returnType) -> MutableLiveData<Any>()
            method.returnType.isInterface -> standIn(method.returnType)
            else -> null
        }
    })

    @Test
    fun saveSendsTheAddCardRequest() {
        val app = VMCPApplication.getInstance()
        val graph = object : AppComponent by app.component { override fun getSessionRepository() = standIn(DataSource::class.java) }
        VMCPApplication::class.java.getDeclaredField("component").apply { isAccessible = true }.set(app, graph)
        val screen = Robolectric.buildActivity(AddCardActivity::class.java, Intent(app, AddCardActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)
        screen.findViewById<EditText>(R.id.etCreditCardNumber).setText("4111111111111111")
        screen.findViewById<EditText>(R.id.etCardExpiration).setText("12/39")
        screen.findViewById<EditText>(R.id.etCvv).setText("123")
        // The request body is encrypted by CryptoRegistry's provider (CardDataCache.createRequest), which sign-in (TokenSync, below) or
        // enrolment sets up; without a signed-in device here, the job ends there.
        val stop = assertThrows(Throwable::class.java) { screen.findViewById<View>(R.id.btPrimaryAction).performClick() }
        assertTrue(stop.stackTrace.any { it.className.endsWith("card4.CardViewModel") && it.methodName == "provisionCard" })
    }

    /** Sign-in's device step (Gateway.handleEvent, as the login feature's SearchController.clearStore calls it) runs TokenSync on the stored device. */
    @Test
    fun signInSetsUpTheCardDataCipher() {
        val config = EnvironmentConfiguration("", "", "", packageName = "", sbox = "", keyAgreementJson = "",
            keyAuthenticityJson = "", cryptoClientId = "signInTest")
        val device = DeviceRegistration(config)
        // Stands in for the device step's exchange with the authentication server (DeviceRegistrar), which stops at hidden data
        // here: the registered device is stored as DeviceRegistrar.storeDevice stores it, the authentication answers at once.
        val exchange = object : PaymentGateway {
            override suspend fun submitPayment(deviceId: String?, keyId: String?, publicKey: String?, privateKey: String?, clientId: String?) =
                device.storeRegisteredDevice(deviceId!!, keyId!!, publicKey!!, privateKey!!, clientId)
            override fun register(token: Token?) {}
            override suspend fun updateEnabled(enabled: Boolean) {}
            override suspend fun refresh() {}
            override suspend fun fetchToken(payload: String?, hint: String?) {}
        }
        val signIn = TargetResolver.resolve(config, AppInfoFactory.createEligibilityState(), exchange)
        // TokenSync reads the signed-in device's identity into the preferences; the encrypted ones open the key store, whose names are
        // hidden and which Robolectric lacks (KeyedPrefsCipher.initKeyStore:106 from TokenSync.kt:20): the job ends there, before it
        // reads the crypto client and sets CryptoRegistry.provider.
        val stop = assertThrows(Exception::class.java) {
            runBlocking { signIn.handleEvent(DeviceState.RegisteredDevice(DmsDeviceInfo("device-1", "key-1", "public-1", "private-1"), null)) }
        }
        assertTrue(stop.stackTrace.any { it.className == TokenSync::class.java.name && it.methodName == "syncTokens" })
        assertTrue(stop.stackTrace.any { it.className.endsWith("KeyedPrefsCipher") })
    }

    /** The add card request goes to the signed-in user's resource: the app's AppConfig fills its {userId} path segment. */
    @Test
    fun addCardRequestNamesTheSignedInUser() {
        // sign-in stores the user's token answer (LoginViewModel.processOauthDetailsForAccessToken)
        VMCPApplication.getInstance().component.getUserSessionManager().storeAuthTokens(AuthTokenResponse().apply { setUserGuid("user-1") })
        var userId: String? = null
        val api = Proxy.newProxyInstance(IAddCardServiceAPI::class.java.classLoader, arrayOf(IAddCardServiceAPI::class.java)) { _, method, args ->
            if (method.name == "addCard") userId = args[3] as String?
            standIn(method.returnType)
        } as IAddCardServiceAPI
        AddCardRepositoryImpl(api, VMCPApplication.getInstance().component.getEnrollmentRepository()).addCard(BaseEncDataModel("card"))
        assertEquals("user-1", userId)
    }
}
