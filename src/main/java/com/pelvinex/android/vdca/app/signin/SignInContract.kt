package com.pelvinex.android.vdca.app.signin

interface SignInContract {
    enum class Status {
        SUCCESS,
        ERROR
    }
}
