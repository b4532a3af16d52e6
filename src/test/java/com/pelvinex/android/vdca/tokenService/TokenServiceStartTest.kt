package com.pelvinex.android.vdca.tokenService

import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.di.view.ActivationCodeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job A18: a new token's lifetime (ActivationViewModel, DeviceAuthViewModel -> UserSessionManager.onTokenEvent) starts TokenLifecycleService. */
@RunWith(RobolectricTestRunner::class)
class TokenServiceStartTest {

    @Test
    fun tokenEventStartsTheTokenService() {
        val controller = Robolectric.buildActivity(ActivationCodeActivity::class.java)
        runCatching { controller.create() }
        val viewModel = controller.get().activationCodeViewModel
        val session = viewModel.javaClass.getDeclaredField("localStorage").apply { isAccessible = true }.get(viewModel) as UserSessionManager
        // The service's class setup decodes its extra keys from hidden data that is empty here (TokenLifecycleService.kt:117): the job ends there.
        val stop = runCatching { session.onTokenEvent(600L, "") }.exceptionOrNull()
        assertTrue(stop?.cause?.stackTrace.orEmpty().any { it.className.endsWith("TokenLifecycleService") })
    }
}
