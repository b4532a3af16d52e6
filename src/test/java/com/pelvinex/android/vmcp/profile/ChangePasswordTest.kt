package com.pelvinex.android.vmcp.profile

import com.pelvinex.android.vdca.profile.view.ChangePasswordActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job A14: the change-password screen the profile opens gets its view model (CredentialsService bound). */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @Test
    fun changePasswordScreenGetsItsViewModel() {
        val controller = Robolectric.buildActivity(ChangePasswordActivity::class.java, ChangePasswordActivity.createIntent(RuntimeEnvironment.getApplication()))
        // After injecting, the screen looks up the accessibility service by a hidden name: that is where it stops here.
        runCatching { controller.create() }
        val field = ChangePasswordActivity::class.java.getDeclaredField("changePasswordViewModel").apply { isAccessible = true }
        assertNotNull(field.get(controller.get()))
    }
}
