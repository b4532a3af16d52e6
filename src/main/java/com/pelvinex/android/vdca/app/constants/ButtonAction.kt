package com.pelvinex.android.vdca.app.constants

import java.util.Locale

/** Buttons of the wallet provisioning screens, as reported with tap events. */
enum class ButtonAction {
    ADD_TO_GOOGLE_PAY,
    ADD_TO_SAMSUNG_PAY,
    BACK,
    CANCEL,
    CONTINUE_TO_WEBSITE,
    DOWNLOAD_FULL_APP,
    NO,
    OK,
    SAMSUNG_PAY_APP_UPDATE,
    SAMSUNG_PAY_SETUP_INCOMPLETE,
    TRY_AGAIN,
    YES;

    val value: String = name.lowercase(Locale.ROOT).replace('_', ' ')
}
