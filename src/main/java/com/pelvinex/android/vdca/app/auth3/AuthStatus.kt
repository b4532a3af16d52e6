package com.pelvinex.android.vdca.app.auth3

enum class AuthStatus {
    FULL
}
