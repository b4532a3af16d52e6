package com.pelvinex.android.vmcp.welcome

import com.pelvinex.android.vmcp.activities.WelcomeActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job A3: the first-run welcome screen injects itself (its resource provider is set) before it reads the launch settings. */
@RunWith(RobolectricTestRunner::class)
class WelcomeInjectTest {

    @Test
    fun welcomeScreenIsInjected() {
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java)
        // The screen then reads the need-a-card URL from the encrypted preferences (key store): that is where it stops here.
        runCatching { controller.create() }
        assertNotNull(controller.get().resourceProvider)
    }
}
