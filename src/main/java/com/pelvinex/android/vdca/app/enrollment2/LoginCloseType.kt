package com.pelvinex.android.vdca.app.enrollment2

/** How the sign-in web page closed: with a result, with an error, or by signing the user in itself. */
enum class LoginCloseType {
    CLOSE_SUCCESS,
    CLOSE_ERROR,
    AUTO_LOGIN,
}
