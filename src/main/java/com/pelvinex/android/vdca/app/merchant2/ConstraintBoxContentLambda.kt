package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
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
        // The ConstraintLayout keeps the measurer and the scope and asks for a new measure itself
        // when the helpers change, so the content has nothing more to do then.
        ConstraintLayout(modifier = modifier) {
            PausedPaymentCardContent(this, 0, {}, paymentInfo, listener, slot).Content()
        }
    }
}
