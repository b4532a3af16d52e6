/*
 * Sends a full-report metrics batch, then navigates to the route held in
 * EncodedString.LongKeyString; it can be passed as a `() -> Unit` callback or called directly.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.decode.MetricSource

class NavigateWithTrackingAction(
    private val navController: NavController,
) : Function0<Unit> {
    override fun invoke() {
        navigateWithTracking()
    }

    fun navigateWithTracking() {
        // If sendBatch throws, the navigation below never runs.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(MetricSource.ReportSource.FullReport)
        navController.navigate(EncodedString.LongKeyString.value)
    }
}
