package com.pelvinex.android.mep.enrollment.newflow

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.pelvinex.android.vdca.app.combine.SuspendTransform
import com.pelvinex.enrollUi.EnrollFeatureOutput
import com.pelvinex.enrollUi.EnrollFlow
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.CardEligibilityLauncher
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.CardEligibilityOutput
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Started by [EnrollmentStarter]: runs the card eligibility and then the enrolment feature with the flow's dependencies and hands
 * its outcome, together with the request extras, back through [EnrollmentStarter.PendingState].
 */
class NewEnrollFeatureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val request = intent.extras
        lifecycleScope.launch {
            try {
                // The card's eligibility is checked first, with the same host as its feature dependencies
                CardEligibilityLauncher().createPipeline(EnrollmentStarter.PendingState.host).transform(CardEligibilityOutput("", ""))
                val step: SuspendTransform<Unit, EnrollFeatureOutput> =
                    EnrollFlow().createPipeline(EnrollmentStarter.PendingState.host)
                val output = step.transform(Unit)
                EnrollmentStarter.PendingState.pendingResult.send(toBundle(request, output))
            } catch (e: CancellationException) {
                EnrollmentStarter.PendingState.pendingResult.cancel(e)
            } catch (e: Exception) {
                EnrollmentStarter.PendingState.pendingResult.cancel(CancellationException(e.message))
            }
            finish()
        }
    }

    private fun toBundle(request: Bundle?, output: EnrollFeatureOutput): Bundle {
        val result = Bundle()
        request?.let { result.putAll(it) }
        result.putBoolean("afterEnroll", output.afterEnroll)
        result.putString("firstName", output.firstName)
        result.putString("lastName", output.lastName)
        result.putString("userName", output.userName)
        result.putString("userGuid", output.userGuid)
        return result
    }
}
