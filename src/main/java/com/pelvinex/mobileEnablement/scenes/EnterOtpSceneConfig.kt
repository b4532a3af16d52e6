package com.pelvinex.mobileEnablement.scenes

/** The test tags of the code entry scene's parts; the login and the enrolment scenes tag them differently. */
data class EnterOtpSceneConfig(
    val titleTag: String,
    val summaryTestTag: String,
    val changeEmailTestTag: String,
    val codeInputTestTag: String,
    val resendButtonTestTag: String,
    val continueTestTag: String,
    val showEmailTestTag: String,
)
