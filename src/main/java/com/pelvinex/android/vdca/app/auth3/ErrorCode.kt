package com.pelvinex.android.vdca.app.auth3

enum class ErrorCode {
    ContactsMissing
}
