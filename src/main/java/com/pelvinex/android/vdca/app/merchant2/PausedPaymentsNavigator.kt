/*
 * Sends one batch to the state held by ReflectiveStringDecoder.INSTANCE, then pops the back stack
 * to one of two routes. Because the class is a no-argument function, an instance can be passed
 * straight in as a callback.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.LabelProvider
import com.pelvinex.android.vdca.app.decode.StringDecoder
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.app.vbaagent.R

class PausedPaymentsNavigator(private val stringResId: Int, private val paymentState: ScreenState, private val navController: NavController) : () -> Unit {
    fun updateAndNavigate() {
        // The batch value depends only on whether stringResId is R.string.vcf_payments_paused; any
        // other resource id sends LabelProvider.ExtendedLabels.ExtendedLabelsVariant.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(if (stringResId == R.string.vcf_payments_paused) StringDecoder.SecondaryVariant.SecondaryVariantDefault else LabelProvider.ExtendedLabels.ExtendedLabelsVariant)
        // The route is chosen by pauseMode, not stringResId. Both pops are non-inclusive and save
        // no state, so the target route stays on top.
        if (paymentState.pauseMode == ScreenState.PauseMode.PAUSED_PAYMENTS) {
            navController.popBackStack(EncodedString.RotatedString.value, false, false)
        } else {
            navController.popBackStack(EncodedString.XorString.value, false, false)
        }
    }

    override fun invoke() {
        updateAndNavigate()
    }
}
