package com.pelvinex.android.vdca.app.recovery.model

enum class RecoveryType {
    FORGOT_PASSWORD
}
