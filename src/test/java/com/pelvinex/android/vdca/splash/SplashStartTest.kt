package com.pelvinex.android.vdca.splash

import android.content.Intent
import android.os.Looper
import com.pelvinex.android.mep.login.NewLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Job A1: the launcher screen runs the launch checks and, on a first run with no session, routes to sign-in.
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @Test
    fun firstRunGoesFromSplashToSignIn() {
        val splash = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = splash.nextStartedActivity ?: null.also { Thread.sleep(50) }
        }
        assertEquals(NewLoginActivity::class.java.name, next?.component?.className)
    }
}
