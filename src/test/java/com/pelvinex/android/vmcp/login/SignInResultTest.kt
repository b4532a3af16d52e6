package com.pelvinex.android.vmcp.login

import android.os.Looper
import com.pelvinex.android.mep.login.NewLoginActivity
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job A4: the signed-in user the login view model reports is taken to the main menu. */
@RunWith(RobolectricTestRunner::class)
class SignInResultTest {

    @Test
    fun signedInUserReachesTheMainMenu() {
        val login = Robolectric.buildActivity(NewLoginActivity::class.java).create().start().get()
        login.onVuserAvailable(null)
        shadowOf(Looper.getMainLooper()).idle()
        var next = shadowOf(login).nextStartedActivity
        while (next != null && next.component?.className != MainMenuActivity::class.java.name) next = shadowOf(login).nextStartedActivity
        assertEquals(MainMenuActivity::class.java.name, next?.component?.className)
    }
}
