package com.pelvinex.android.vdca.app.sa

enum class ContactChannel {
    PHONE_NUMBER,
    EMAIL
}
