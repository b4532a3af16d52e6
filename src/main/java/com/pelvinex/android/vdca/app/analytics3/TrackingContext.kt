package com.pelvinex.android.vdca.app.analytics3

import java.util.Locale

typealias ScreenFlow = TrackingContext.ScreenFlow

/** How the user left the app's screens. */
class TrackingContext private constructor() {

    enum class ScreenFlow {
        BACKGROUND,
        LOGOUT,
        TIMEOUT;

        val value: String = name.lowercase(Locale.ROOT).replace('_', ' ')
    }
}
