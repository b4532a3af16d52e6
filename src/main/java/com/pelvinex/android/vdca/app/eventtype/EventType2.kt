package com.pelvinex.android.vdca.app.eventtype

enum class EventType2 {
    ABANDONMENT,
    API_FAILURE,
    API_SUCCESS,
    APP_EXIT,
    APP_TIMING,
    BUTTON_TAP,
    BUTTON_TOGGLE,
    DEBUG,
    DEEPLINK_SUCCESS,
    DEVICE_PERSO,
    EXCEPTION,
    GSM_FAILURE,
    GSM_SUCCESS,
    LINK_TAP,
    MENU_LOAD,
    MENU_TAP,
    MODAL_LOAD,
    PAYMENT,
    PAYMENT_FAILED,
    PAYMENT_SUCCESS,
    PROVISION,
    REFERRER_INSTALL,
    REPLENISH,
    RE_PERSO,
    SCREEN_LOAD,
    USER_DETAILS,
    USER_EVENTS,
    UX_ERROR;

    val value: String
        get() = name
}
