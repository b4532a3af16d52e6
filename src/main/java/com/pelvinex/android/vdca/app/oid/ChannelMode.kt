package com.pelvinex.android.vdca.app.oid

/**
 * Format the order insights response is asked for: the PDF, the raw data, or both.
 */
enum class ChannelMode {
    PDF,
    RAW,
    BOTH
}
