package com.pelvinex.android.vdca.app.eventtypes

enum class EventCategory(val value: String) {
    API("api"),
    BUTTON("button"),
    GSM("gsm"),
    LINK("link"),
    MODAL("modal"),
    SCREEN_LOAD("screen_load")
}
