package com.pelvinex.android.vdca.app.analytics

import java.util.Locale

enum class AnalyticsEventType {
    ERROR;

    fun getType(): String = name.lowercase(Locale.ROOT)
}
