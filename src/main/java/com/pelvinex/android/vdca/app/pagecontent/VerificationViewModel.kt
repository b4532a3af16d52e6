/*
 * Holds event streams shared between verification screens, plus the current step-up request.
 * Observers subscribe to the SignalLiveData fields, and a screen fires one by calling signal, as
 * triggerDismiss does for dismissEvent. VerificationError pairs an alert use case with a step-up
 * error and compares by value.
 */
package com.pelvinex.android.vdca.app.pagecontent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.pelvinex.android.vdca.app.nz.ExtraOwner
import com.pelvinex.android.vdca.app.nz.SignalLiveData
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError as b
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest

class VerificationViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    var application: Application = application

    val contactEvent = SignalLiveData<CardOwnerVerificationContact>()
    val resendEvent = SignalLiveData<Unit>()
    val dismissEvent = SignalLiveData<Unit>()
    val errorEvent = SignalLiveData<VerificationState.VerificationError>()
    val closeEvent = SignalLiveData<Unit>()
    val retryEvent = SignalLiveData<Unit>()
    /**
     * Stays null until something assigns it, because nothing in this class sets it.
     */
    var request: VSURequest? = null

    fun triggerDismiss() {
        dismissEvent.signal()
    }

    abstract class VerificationState {

        class VerificationError(
            val alertDialogUseCase: ExtraOwner.ConsentType,
            val error: b
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is VerificationError) {
                    return false
                }
                if (alertDialogUseCase != other.alertDialogUseCase) {
                    return false
                }
                if (error != other.error) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                // Combines both fields with the usual multiplier of 31, so errors that equals
                // treats as equal also produce equal hashes.
                return alertDialogUseCase.hashCode() * 31 + error.hashCode()
            }

            override fun toString(): String {
                // The text uses the label AlertErrorType rather than the class name, so logs show
                // that label.
                return "AlertErrorType(alertDialogUseCase=$alertDialogUseCase, error=$error)"
            }
        }
    }
}
