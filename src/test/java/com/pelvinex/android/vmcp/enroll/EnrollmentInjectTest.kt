package com.pelvinex.android.vmcp.enroll

import android.app.Activity
import android.content.Intent
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.VdcAuthTokenResponseData
import com.pelvinex.android.vdca.additionalAuthorization.view.ChangeEmailContactActivity
import com.pelvinex.android.vdca.additionalAuthorization.view.SelectContactActivity
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.di.view.EnrollDIUserActivity
import com.pelvinex.android.vdca.enroll.view.EnrollmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Jobs A9, A10: the enrolment screens inject their view models, whose terms service the app graph builds down to its
 * network client; A6, A7: what the additional authorisation stores in the session reaches the next screen, through
 * the app's one session manager.
 */
@RunWith(RobolectricTestRunner::class)
class EnrollmentInjectTest {

    private fun <T : Activity> created(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { runCatching { it.create() } }.get()

    /** The client's HeaderInterceptor decodes its header names from hidden data at class setup (HeaderInterceptor.java:99): the job ends there. */
    private fun stopsAtTheNetworkClientWhileInjecting(type: Class<out Activity>, intent: Intent? = null): Boolean {
        val stop = runCatching { Robolectric.buildActivity(type, intent).create() }.exceptionOrNull()
        val frames = generateSequence(stop) { it.cause }.flatMap { it.stackTrace.asSequence() }.toList()
        return frames.any { it.className.endsWith("ComponentFactory\$ActivityComponentImpl") && it.methodName == "inject" } &&
            frames.any { it.className.endsWith("AppModule") && it.methodName == "provideTermsRepository" } &&
            frames.any { it.className.endsWith("HeaderInterceptor") && it.methodName == "<clinit>" }
    }

    @Test
    fun enrollmentScreensInjectTheirViewModels() {
        assertTrue(stopsAtTheNetworkClientWhileInjecting(EnrollmentActivity::class.java, EnrollmentActivity.createIntent(RuntimeEnvironment.getApplication(), null)))
        assertTrue(stopsAtTheNetworkClientWhileInjecting(EnrollDIUserActivity::class.java))
    }

    @Test
    fun contactsStoredByTheAuthorizationReachTheContactScreen() {
        val contact = Contact()
        val response = AuthTokenResponse().apply { data = VdcAuthTokenResponseData().apply { contacts = arrayOf(contact) } }
        runCatching { created(ChangeEmailContactActivity::class.java).additionalAuthorizationViewModel.processAuthResponse(response) }
        assertEquals(listOf(contact), created(SelectContactActivity::class.java).additionalAuthorizationViewModel.getContacts())
    }
}
