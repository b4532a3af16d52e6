package com.pelvinex.android.vdca.app.login2

enum class AcceptTermsNavArgs {
    LOGIN,
    CHANGE_PASSWORD,
    FORGOT_PASSWORD,
}
