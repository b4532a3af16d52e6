/*
 * Scales a view on both axes with paired spring animations to pop it in, shrink it partway and
 * restore it. springIn grows from 0 to 1 on a bouncy, low-stiffness spring, springOut drops from 1
 * to 0.5 on a stiffer spring, and springReset returns from 0.5 to 1. Each method shares one
 * SpringForce across both axes, starts them together and does nothing for a null view. Callbacks
 * hang on the Y animation only. resetPivot moves the scaling anchor to the view's bottom-left
 * corner.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

object SpringAnimator {
    fun springIn(animationView: View?, spring2Complete: () -> Unit) {
        animationView?.let {
            // One force instance drives both axes, so X and Y follow the same curve.
            val force = SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
                    .setStiffness(SpringForce.STIFFNESS_LOW)
            val scaleXAnimation = SpringAnimation(it, DynamicAnimation.SCALE_X)
                    .setStartValue(0f)
                    .setSpring(force)

            SpringAnimation(it, DynamicAnimation.SCALE_Y)
                    .setStartValue(0f)
                    .setSpring(force)
                    .addUpdateListener { _: DynamicAnimation<*>?,
                                         value: Float,
                                         v2: Float ->
                        onScaleUpdate(spring2Complete, value, v2)
                    }
                    .also {
                        // Both axes start here, right after the Y listener is attached; X has no
                        // listener, so callers hear only about Y.
                        scaleXAnimation.animateToFinalPosition(1.toFloat())
                        it.animateToFinalPosition(1.toFloat())
                    }
        }
    }

    private fun onScaleUpdate(spring2Complete: () -> Unit,
                              scale: Float,
                              v2: Float) {
        // Calls back only on an update frame whose Y scale is exactly 0f; the velocity v2 is
        // ignored.
        if (scale == 0f) spring2Complete()
    }

    fun springOut(animationView: View?, resetCompletion: () -> Unit) {
        animationView?.let {
            val force = SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                    .setStiffness(SpringForce.STIFFNESS_HIGH)

            val scaleXAnimation = SpringAnimation(it, DynamicAnimation.SCALE_X)
                    .setStartValue(1.toFloat())
                    .setSpring(force)

            SpringAnimation(it, DynamicAnimation.SCALE_Y)
                    .setStartValue(1.toFloat())
                    .setSpring(force)
                    .addEndListener { _: DynamicAnimation<*>?,
                                      b: Boolean,
                                      v: Float, v2: Float ->
                        onSpringOutEnd(resetCompletion, b, v, v2)
                    }
                    .also {
                        // 0.5f is the start value of springReset, so springOut then springReset
                        // goes from 1 to 0.5 to 1 without a jump.
                        scaleXAnimation.animateToFinalPosition(0.5f)
                        it.animateToFinalPosition(0.5f)
                    }
        }
    }

    private fun onSpringOutEnd(resetCompletion: () -> Unit,
                               b: Boolean,
                               scale: Float,
                               v2: Float) {
        // Runs on every end of the Y animation, because the canceled flag b and the final values
        // are ignored.
        resetCompletion()
    }

    fun springReset(animationView: View?, spring2Complete: () -> Unit) {
        animationView?.let {
            val force = SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
                    .setStiffness(SpringForce.STIFFNESS_LOW)

            val scaleXAnimation = SpringAnimation(it, DynamicAnimation.SCALE_X)
                    .setStartValue(0.5f)
                    .setSpring(force)

            SpringAnimation(it, DynamicAnimation.SCALE_Y)
                    .setStartValue(0.5f)
                    .setSpring(force)
                    .addEndListener { _: DynamicAnimation<*>?,
                                      b: Boolean,
                                      v: Float, v2: Float ->
                        onSpringResetEnd(spring2Complete, b, v, v2)
                    }
                    .also {
                        scaleXAnimation.animateToFinalPosition(1.toFloat())
                        it.animateToFinalPosition(1.toFloat())
                    }
        }
    }

    private fun onSpringResetEnd(spring2Complete: () -> Unit,
                                 b: Boolean,
                                 scale: Float,
                                 v2: Float) {
        // As in onSpringOutEnd, the callback runs whether the animation finished or was canceled.
        spring2Complete()
    }

    fun resetPivot(animationView: View?) {
        animationView?.let {
            it.pivotX = 0f
            // Reads height at call time; before layout it is 0, which leaves the pivot at the
            // top-left corner.
            it.pivotY = it.height.toFloat()
        }
    }
}
