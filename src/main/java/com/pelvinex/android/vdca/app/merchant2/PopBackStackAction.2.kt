package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.MetricSource

class PopBackStackAction(
    private val navController: NavController,
) : Function0<Unit> {
    override fun invoke() {
        popBackAndTrack()
    }

    fun popBackAndTrack() {
        // The pop result is ignored, so tracking runs even when nothing was popped.
        navController.popBackStack()
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(MetricSource.ReportSource.ShortReport)
    }
}
