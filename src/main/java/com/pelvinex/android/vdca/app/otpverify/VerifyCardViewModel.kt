/*
 * Holds the id of a card verification and chooses which verification step the UI shows.
 * routeToStep asks the SDK for that id's expiry time and posts OTP while it lies in the future, or
 * SELECT_OPTIONS otherwise. Observers receive the choice through the SingleLiveEvent.
 */
package com.pelvinex.android.vdca.app.otpverify

import android.app.Application
import com.pelvinex.android.vdca.app.payinstore.SdkHolder
import com.pelvinex.mobileEnablement.payinstorerepo.model.VerifyCardStepPageType
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent

class VerifyCardViewModel(application: Application) : BaseViewModel(application) {
    private var verificationId = ""
    fun getVerificationId(): String {
        return verificationId
    }

    fun setVerificationId(verificationId: String) {
        this.verificationId = verificationId
    }

    private val stepPage = SingleLiveEvent<VerifyCardStepPageType>()

    fun getStepPage(): SingleLiveEvent<VerifyCardStepPageType> {
        return stepPage
    }

    fun routeToStep() {
        val expiryTime = SdkHolder.getSdk().getVerifyExpiry(verificationId)
        val currentTime = System.currentTimeMillis()
        // An expiry of -1 or one equal to now counts as expired. If setVerificationId was never
        // called, the lookup uses "".
        if (expiryTime != -1L && expiryTime > currentTime) {
            stepPage.setValue(VerifyCardStepPageType.OTP)
        } else {
            stepPage.setValue(VerifyCardStepPageType.SELECT_OPTIONS)
        }
    }
}
