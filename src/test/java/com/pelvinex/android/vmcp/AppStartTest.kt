package com.pelvinex.android.vmcp

import com.pelvinex.android.vdca.app.registry.SharedStateHolder
import com.pelvinex.android.vdca.app.state3.ConfigHolder
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

// The app's start, as far as it runs today: the manifest's application class runs its whole onCreate.
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationRunsItsWholeStart() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is VMCPApplication)
        assertSame(app.applicationContext, VMCPApplication.appContext)
        assertTrue(SharedStateHolder.getCurrent() is WalletPushProvisioningNavigator)
        assertNotNull(ConfigHolder.config)
    }
}
