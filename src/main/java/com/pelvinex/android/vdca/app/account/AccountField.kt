package com.pelvinex.android.vdca.app.account

/** Which account detail is shown on the account reveal screen. */
enum class AccountField {
    ACCOUNT_NUMBER,
    ROUTING_NUMBER,
}
