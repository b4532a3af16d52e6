package com.pelvinex.android.vdca.app.payload2

enum class ValidatorType {
    VALIDATE_PAYLOAD
}
