package com.pelvinex.android.vdca.app.state

/** What the mobile number entry screen shows: the entry form, or the form with its error. */
enum class ScreenState {
    UI_MOBILE_NUMBER_ENTRY,
    UI_MOBILE_NUMBER_ERROR,
}
