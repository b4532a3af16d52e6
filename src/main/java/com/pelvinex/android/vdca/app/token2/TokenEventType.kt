package com.pelvinex.android.vdca.app.token2

enum class TokenEventType {
    TOKEN_REPERSO_ADVICE,
    KEY_STATUS_UPDATED,
    TOKEN_STATUS_UPDATED
}
