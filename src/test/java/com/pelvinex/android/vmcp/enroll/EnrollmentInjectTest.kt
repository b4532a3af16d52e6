package com.pelvinex.android.vmcp.enroll

import com.pelvinex.android.vdca.di.view.EnrollDIUserActivity
import com.pelvinex.android.vdca.enroll.view.EnrollmentActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs A9, A10: the enrolment screens' view models find the terms service (their injection stops no more at a missing binding). */
@RunWith(RobolectricTestRunner::class)
class EnrollmentInjectTest {

    private fun missingBinding(error: Throwable?) =
        generateSequence(error) { it.cause }.any { it.message?.startsWith("No binding") == true }

    @Test
    fun cardEnrollmentScreenFindsTheTermsService() {
        val intent = EnrollmentActivity.createIntent(RuntimeEnvironment.getApplication(), null)
        assertFalse(missingBinding(runCatching { Robolectric.buildActivity(EnrollmentActivity::class.java, intent).create() }.exceptionOrNull()))
    }

    @Test
    fun digitalIssuanceEnrollmentScreenFindsTheTermsService() {
        assertFalse(missingBinding(runCatching { Robolectric.buildActivity(EnrollDIUserActivity::class.java).create() }.exceptionOrNull()))
    }
}
