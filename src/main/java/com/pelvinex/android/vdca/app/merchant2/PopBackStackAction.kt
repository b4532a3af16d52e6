/*
 * Pops the top navigation destination and then reports an analytics event through the state object
 * from ReflectiveStringDecoder; the three entry points differ only in the event variant they send.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.AbstractInfoProvider
import com.pelvinex.android.vdca.app.decode.ConfigProvider
import com.pelvinex.android.vdca.app.decode.MetricSource

/**
 * As a () -> Unit the class can be handed over as a plain callback, where invoke sends the
 * tertiary variant.
 */
internal class PopBackStackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // The pop runs before the event is sent, so the navigation change has already happened
        // even if sendBatch throws.
        navController.popBackStack()
        ReflectiveStringDecoder.INSTANCE.getState()
            .sendBatch(AbstractInfoProvider.TertiaryInfoProvider.TertiaryInfoVariant)
    }

    fun popBackAndTrack() {
        navController.popBackStack()
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(MetricSource.ReportSource.ShortReport)
    }

    fun popBackStackAndTrack() {
        navController.popBackStack()

        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(ConfigProvider.Variant.Extended)
    }
}
