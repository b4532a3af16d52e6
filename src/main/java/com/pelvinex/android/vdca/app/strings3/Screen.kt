package com.pelvinex.android.vdca.app.strings3

enum class Screen {
    SCREEN_CARD_NUMBER,
    SCREEN_CHECK_ELIGIBILITY;

    val readableName: String
        get() = name.removePrefix("SCREEN_").lowercase()
}
