package com.pelvinex.android.vdca.app.addcard3

internal class RippleStartRunnable(private val fragment: MepEnrollCompleteFragment) : Runnable {
    override fun run() { fragment.binding.rippleComplete.startRipple(); fragment.binding.rippleComplete.postDelayed(RippleFinishRunnable(fragment), 660) }
}
