package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.PausedPaymentInfo

/**
 * Box content that lays out the paused payment content with a constraint layout measure policy.
 */
class ConstraintBoxContentLambda(private val paymentInfo: PausedPaymentInfo, private val listener: ScreenState, private val slot: Int) {

    @Suppress("DEPRECATION")
    @Composable
    fun BoxWithConstraintsScope.invoke() {
        // Captured values handed on to the content
        val paymentInfo = paymentInfo
        val listener = listener
        val slot = slot

        val modifier = Modifier
        val measurer = remember { Measurer() }
        val ref = remember { ConstraintLayoutScope() }
        val constraintSetForInlineDsl = remember {
            mutableStateOf(false)
        }
        // 257 is the constraint solver's optimization level
        val (measurePolicy, reference) = rememberConstraintLayoutMeasurePolicy(257, ref, constraintSetForInlineDsl, measurer)
        MultiMeasureLayout(
            modifier = modifier.semantics(mergeDescendants = false, properties = MeasurerSemantics(measurer)),
            content = PausedPaymentCardContent(ref, 0, reference, paymentInfo, listener, slot),
            measurePolicy = measurePolicy
        )
    }
}
