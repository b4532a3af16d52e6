package com.pelvinex.android.vdca.tokenService

import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.deviceauth.DeviceAuthViewModel
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.di.view.ActivationCodeActivity
import com.pelvinex.android.vmcp.VMCPApplication
import javax.inject.Inject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job A18: the user's sign-in result (DeviceAuthViewModel's scoped OAuth response) raises the token event, which
 * starts the app's one session (the monitor's) and TokenLifecycleService; a failed response stops both.
 */
@RunWith(RobolectricTestRunner::class)
class TokenServiceStartTest {

    class Host {
        @Inject
        lateinit var viewModel: DeviceAuthViewModel
    }

    @Test
    fun signInResultStartsAndStopsTheSessionAndTokenService() {
        // Its host, ForgotPasswordActivity, stops at its class setup (hidden data, ForgotPasswordActivity.kt:72 -> :111):
        // the view model comes from the same activity graph another screen builds.
        val screen = Robolectric.buildActivity(ActivationCodeActivity::class.java).also { runCatching { it.create() } }.get()
        val viewModel = Host().also { screen.activityComponent.inject(it) }.viewModel
        DeviceAuthViewModel::class.java.getDeclaredField("oauthResult").apply { isAccessible = true }.set(viewModel, MutableLiveData<Any>())
        val handle = DeviceAuthViewModel::class.java.getDeclaredMethod("handleOauthResponse", Resource::class.java).apply { isAccessible = true }
        val session = VMCPApplication.getInstance().component.userSessionManager
        val response = AuthTokenResponse()
        // The sign-in stores the user's token in the app's one session, then stops at the token event's hidden tag (DeviceAuthViewModel.kt:193).
        val tagStop = runCatching { handle.invoke(viewModel, Resource.success(response)) }.exceptionOrNull()
        assertSame(response, session.loadAuthToken())
        assertTrue(generateSequence(tagStop) { it.cause }.any { t -> t.stackTrace.any { it.className.endsWith("DeviceAuthViewModel\$Companion") } })
        // The event starts the session; the service's class setup decodes its extra keys from hidden data (TokenLifecycleService.kt:118).
        val serviceStop = runCatching { session.onTokenEvent(600L, "") }.exceptionOrNull()
        assertTrue(generateSequence(serviceStop) { it.cause }.any { t -> t.stackTrace.any { it.className.endsWith("TokenLifecycleService") } })
        assertTrue(session.isSessionActive)
        runCatching { handle.invoke(viewModel, Resource.error<AuthTokenResponse>("denied")) }
        assertFalse(session.isSessionActive)
        assertEquals(TokenLifecycleService::class.java.name, shadowOf(VMCPApplication.getInstance()).nextStoppedService?.component?.className)
    }
}
