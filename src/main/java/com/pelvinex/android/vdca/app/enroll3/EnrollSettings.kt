package com.pelvinex.android.vdca.app.enroll3

import java.util.Locale

interface EnrollSettings {

    val locale: Locale

    val isEnabled: Boolean

    val contactValue: String?

    /** Navigation route of the terms screen (app.terms.TermsScreen, named after the composable). */
    val termsRoute: String
        get() = "terms_screen"
}
