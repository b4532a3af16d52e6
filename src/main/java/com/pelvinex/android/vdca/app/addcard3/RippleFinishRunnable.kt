package com.pelvinex.android.vdca.app.addcard3

internal class RippleFinishRunnable(private val fragment: MepEnrollCompleteFragment) : Runnable {
    override fun run() { fragment.binding.rippleComplete.finishRipple() }
}
