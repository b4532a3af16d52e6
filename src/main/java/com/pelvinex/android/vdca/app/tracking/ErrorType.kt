package com.pelvinex.android.vdca.app.tracking

/** Kind of failure an analytics error event reports. */
enum class ErrorType {
    API
}
