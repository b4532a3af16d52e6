/*
 * Routes the login screen to card screens from two lifecycle callbacks, each first checking
 * network availability and showing the activity's network error message when there is none.
 * onStart picks one of three destinations from feature checks, while onStop launches card
 * activation.
 */
package com.pelvinex.android.mep.login

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.mep.cardactivation.CardActivationLauncher
import com.pelvinex.android.mep.enrollment.EnrollmentFlow
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.auth.LifecycleCallbacks
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.carddetails.view.CardDetailsActivity
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity as EnrollmentOptionsActivity
import com.pelvinex.app.vbaagent.R

class EnrollmentNavigator(private val activity: NewLoginActivity) : LifecycleCallbacks {

    override fun onStart() {
        if (!SessionHelper.isNetworkAvailable(activity)) {
            val message = activity.getString(R.string.error_network_unavailable_try_again)
            activity.showGsmError(message)
            // Returns early, so no screen opens without a network.
            return
        }
        onNetworkAvailable()
    }

    /**
     * Digital issuance support is checked before MEP enrollment, and the card details screen is
     * the fallback when neither check passes.
     */
    private fun onNetworkAvailable() {
        if (FeatureGate.isFeatureSupported(LaunchFeature.DIGITAL_ISSUANCE)) {
            val enrollmentIntent = EnrollmentOptionsActivity.createIntent(activity)
            activity.startActivity(enrollmentIntent)
        } else if (FeatureGate.isMepEnrolled()) {
            EnrollmentFlow.startEnrollment(activity)
        } else {
            val cardDetailsIntent = CardDetailsActivity.createIntent(activity)
            activity.startActivity(cardDetailsIntent)
        }
    }

    override fun onStop() {
        if (SessionHelper.isNetworkAvailable(activity)) {
            CardActivationLauncher.launchCardActivation(activity, false, 0)
        } else {
            val message = activity.getString(R.string.error_network_unavailable_try_again)
            activity.showGsmError(message)
        }
    }

}
