package com.pelvinex.android.vdca.app.viewstate

/** Kind of global status message a [GsmEvent] shows. */
enum class GsmEventType {
    SUCCESS,
    ERROR,
    INFORMATION
}
