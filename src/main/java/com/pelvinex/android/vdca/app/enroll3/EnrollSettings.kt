package com.pelvinex.android.vdca.app.enroll3

import java.util.Locale

interface EnrollSettings {

    val locale: Locale

    val isEnabled: Boolean

    val contactValue: String?
}
