package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

/**
 * Ends the slide of the front message: after sliding out ("disappearing") the view leaves the
 * stack and its parent; after sliding in it takes accessibility focus.
 */
internal class AnimateFrontAnimatorListener(
    private val messageAnimationValue: String
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val view = (animation as? ObjectAnimator)?.target as? GlobalStatusMessageView ?: return
        if (messageAnimationValue == "disappearing") {
            GlobalStatusMessageManager.globalStatusMessageViews.remove(view)
            (view.parent as? ViewGroup)?.removeView(view)
        } else {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}

/**
 * Gives accessibility focus to the message that has just moved into the front slot.
 */
internal class AnnounceGSMComingToForefrontListener : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        GlobalStatusMessageManager.globalStatusMessageViews.firstOrNull()
            ?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
