package com.pelvinex.android.vdca.app.tracking

import java.util.Locale

/** How the user signed in, as reported with analytics events. */
enum class AuthType {
    FINGERPRINT,
    PASSWORD,
    UNDEFINED;

    val value: String = name.lowercase(Locale.ROOT).replace('_', ' ')
}
