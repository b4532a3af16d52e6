package com.pelvinex.android.vdca.app.analytics5

enum class Component2 {
    BUTTON_TAP,
    GSM_FAILURE,
    GSM_SUCCESS,
    LINK_TAP,
    SCREEN_LOAD;

    val readableName: String
        get() = name.lowercase()
}
