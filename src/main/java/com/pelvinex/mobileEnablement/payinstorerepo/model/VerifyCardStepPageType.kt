package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Page of the card verification: choose a step-up option, or enter the code sent. */
enum class VerifyCardStepPageType {
    SELECT_OPTIONS,
    OTP
}
