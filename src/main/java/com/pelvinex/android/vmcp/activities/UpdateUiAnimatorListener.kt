/*
 * Animator listener that calls updateUi on its BaseLandingActivity when an animation ends, which
 * Android also reports after a cancel.
 */
package com.pelvinex.android.vmcp.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class UpdateUiAnimatorListener internal constructor(private val activity: BaseLandingActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        activity.updateUi()
    }
}
