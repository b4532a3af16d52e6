package com.pelvinex.android.vdca.mainmenu.viewmodel

/** The user's answer to a fraud alert, which the fraud alerts feature is started to report. */
enum class FraudAlertResult {
    /** The user recognises the transaction. */
    NOT_FRAUD,

    /** The user does not recognise the transaction. */
    FRAUD
}
