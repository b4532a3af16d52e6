/*
 * Handles the continue action on the transaction detail screen, branching on the owner's review
 * state. While reviewing, it queues PopBackStackAction through NavigationResultFlows so that it
 * runs once a navigator is supplied. Otherwise it opens the review back dialog.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.navigation2.ScreenDestination

class ContinueAction(private val owner: TransactionDetailViewModel) : () -> Unit {
    override fun invoke() {
        onContinue()
    }

    fun onContinue() {
        // Nothing is popped directly here, because popping needs a DestinationsNavigator and the
        // action only gets one when owner.navigationActions invokes the callback.
        if (owner.reviewState.isReview) {
            NavigationResultFlows.setOnceCallback(owner.navigationActions, PopBackStackAction)
            return
        } else {
            owner.showReviewBackDialog()
        }
    }

    private object PopBackStackAction : (DestinationsNavigator) -> Unit {
        override fun invoke(navigator: DestinationsNavigator) {
            popBackStack(navigator)
        }

        fun popBackStack(navigator: DestinationsNavigator) {
            // inclusive is false, so entries above ScreenDestination are removed and
            // ScreenDestination itself stays as the visible screen.
            navigator.popBackStack(ScreenDestination, false)
        }
    }
}
