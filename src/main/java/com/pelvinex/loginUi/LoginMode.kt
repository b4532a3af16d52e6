package com.pelvinex.loginUi

/** What the sign-in web view is opened for. */
enum class LoginMode {
    Login,
    NeedUsername,
    ActivateCard,
    ForgotPassword,
    ForgotUsername
}
