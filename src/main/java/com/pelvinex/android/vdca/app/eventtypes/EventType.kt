package com.pelvinex.android.vdca.app.eventtypes

enum class EventType(val value: String) {
    API_FAILURE("api_failure"),
    API_SUCCESS("api_success"),
    BUTTON_TAP("button_tap"),
    ERROR_GSM("error_gsm"),
    LINK_TAP("link_tap"),
    MODAL_LOAD("modal_load"),
    SCREEN_LOAD("screen_load"),
    SUCCESS_GSM("success_gsm")
}
