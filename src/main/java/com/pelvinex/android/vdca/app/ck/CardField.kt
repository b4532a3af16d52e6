package com.pelvinex.android.vdca.app.ck

enum class CardField {
    CARD_NUMBER,
    EXPIRATION,
    CVV2
}
