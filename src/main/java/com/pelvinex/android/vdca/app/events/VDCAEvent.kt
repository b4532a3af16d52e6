package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.result.Tag

/** The events of the enrolment code screens, handed to the enrolment tracker. */
sealed class VDCAEvent : Tag {

    object OtpScreenShown : VDCAEvent()

    sealed class UserAction : VDCAEvent() {
        object UserResendCodeRequest : UserAction()
        object UserSubmitOTPRequest : UserAction()
        object UserClickSendCodeToContactPageRequest : UserAction()
        object UserClickChangeContactRequest : UserAction()
    }

    sealed class VerifyCodeResult : VDCAEvent() {
        data class Success(val message: String) : VerifyCodeResult()
        data class Failure(val error: Throwable) : VerifyCodeResult()
    }

    sealed class SendCodeResult : VDCAEvent() {
        data class Success(val message: String) : SendCodeResult()
        data class Failure(val error: Throwable) : SendCodeResult()
    }

    sealed class BackDialog : VDCAEvent() {
        object Continue : BackDialog()
        object Cancel : BackDialog()
    }
}
