package com.pelvinex.android.vdca.app.cardform

enum class AddCardEntryPoint {
    LOGIN,
    ENROLLMENT,
    DEEP_LINK,
    CARD_OPTIONS,
    NOTIFICATION
}
