package com.pelvinex.android.mep.enrollment

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.mep.enrollment.newflow.EnrollmentStarter
import com.pelvinex.android.mep.enrollment.newflow.NewEnrollFeatureActivity
import com.pelvinex.android.mep.enrollment.newflow.NewEnrollmentFlowView
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.CardEligibilityActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Job D18: the new enrolment flow opens the card eligibility screen (CardEligibilityLauncher) with its host's dependencies. */
@RunWith(RobolectricTestRunner::class)
class EnrollmentEligibilityTest {

    @Test
    fun enrolmentStartsCardEligibility() {
        val hostActivity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NewEnrollmentFlowView::class.java)) { _, method, _ ->
            if (method.name == "getActivity" || method.name == "activity") hostActivity else null
        } as NewEnrollmentFlowView
        val pipeline = runBlocking { EnrollmentStarter().createPipeline(host) }
        GlobalScope.launch(Dispatchers.Unconfined) { runCatching { pipeline.transform(GatewayParams()) } }
        Robolectric.buildActivity(NewEnrollFeatureActivity::class.java, shadowOf(hostActivity).nextStartedActivity).create()
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(CardEligibilityActivity::class.java.name, shadowOf(hostActivity).nextStartedActivity?.component?.className)
    }
}
