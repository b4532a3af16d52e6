package com.pelvinex.android.mep.login

import android.content.Intent
import android.os.Looper
import com.pelvinex.loginUi.LoginFeature
import com.pelvinex.loginUi.MepLoginActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job A4: the sign-in screen that the launcher routes to hands the sign-in to the MEP login feature, which opens its own sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class NewLoginStartTest {

    @Test
    fun signInHandsOverToTheLoginFeature() {
        val login = Robolectric.buildActivity(NewLoginActivity::class.java).setup().get()
        var mep: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (mep == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(login).nextStartedActivity
            if (next?.component?.className == MepLoginActivity::class.java.name) mep = next else if (next == null) Thread.sleep(50)
        }
        assertNotNull("the login feature opens its sign-in screen", mep)
        assertTrue("the login flow's module is registered for that screen", LoginFeature.ModuleHolder.isModuleSet())
    }
}
