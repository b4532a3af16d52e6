package com.pelvinex.android.vdca.app.tracking

import java.util.Locale

/** Status of the card a screen is about, as reported with analytics events. */
enum class AnalyticsCardStatus {
    EXPIRED;

    val value: String = name.lowercase(Locale.ROOT).replace('_', ' ')
}
