package com.pelvinex.android.vdca.app.url

/** Section of the consumer web site that a built url opens. */
enum class AlertCategory {
    MANAGE_ALERTS,
    MANAGE_FUNDING,
    TRANSFER_FUNDING,
    CHANGE_PROFILE;

    val path: String
        get() = name.lowercase().replace('_', '-')
}
