/*
 * Runs on the UI thread each time the fragment's timer fires, starting the completion ripple and
 * scheduling RippleFinishRunnable to stop it 660 ms later.
 */
package com.pelvinex.android.vdca.app.addcard3

import com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget.RippleLayout

internal class RippleStartRunnable(private val fragment: MepEnrollCompleteFragment) : Runnable {
    override fun run() { (fragment.binding.rippleComplete as RippleLayout).startRipple(); fragment.binding.rippleComplete.postDelayed(RippleFinishRunnable(fragment), 660) }
}
