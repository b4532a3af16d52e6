package com.pelvinex.android.vdca.app.viewstate

/**
 * Typed event with a message; title is optional, null by default, mutable.
 */
data class GsmEvent(
    val gsmEventType: GsmEventType,
    val message: String,
    var title: String? = null
)
